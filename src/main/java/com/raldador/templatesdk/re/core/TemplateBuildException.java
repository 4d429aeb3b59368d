/*
 * A RenderException for a template that could not be built; its only constructor takes both a
 * message and a cause.
 */
package com.raldador.templatesdk.re.core;

public class TemplateBuildException extends RenderException {
    public TemplateBuildException(String message, Throwable cause) {
        super(message, cause);
    }
}
