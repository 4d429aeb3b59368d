package app.render;

/**
 * Base for elements; adds nothing to Element2.
 */
public abstract class BaseElement implements Element2 {
}
