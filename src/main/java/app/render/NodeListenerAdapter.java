package app.render;

/**
 * Links node callbacks to the template view being built.
 */
public final class NodeListenerAdapter implements TemplateView.ElementSpec.NodeListener {
    public final TemplateView view;

    public NodeListenerAdapter(TemplateView view) {
        this.view = view;
    }
}
