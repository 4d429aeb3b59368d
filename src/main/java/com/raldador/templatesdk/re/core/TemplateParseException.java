/*
 * A checked exception for a template that fails to parse; it extends Exception directly, so a
 * catch of RenderException does not catch it.
 */
package com.raldador.templatesdk.re.core;

public class TemplateParseException extends Exception {
    public TemplateParseException(String message) {
        super(message);
    }

    public TemplateParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
