/*
 * Anything that can report whether it holds usable content.
 */
package app.render;

public interface Validatable {
    boolean isValid();
}
