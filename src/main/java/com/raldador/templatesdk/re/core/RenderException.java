/*
 * A checked exception for a failed render, built with a message and, optionally, the exception
 * that caused it.
 */
package com.raldador.templatesdk.re.core;

public class RenderException extends Exception {
    public RenderException(String message) {
        super(message);
    }

    public RenderException(String message, Throwable cause) {
        super(message, cause);
    }
}
