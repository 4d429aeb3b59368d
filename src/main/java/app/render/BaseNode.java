package app.render;

/**
 * Base for nodes; adds nothing to Node.
 */
public abstract class BaseNode implements Node {
}
