package com.raldador.templatesdk.ad.api;

/**
 * A template that could not be rendered into an ad view.
 */
public class RenderException extends Exception {
    public RenderException(String message, Throwable cause) {
        super(message, cause);
    }
}
