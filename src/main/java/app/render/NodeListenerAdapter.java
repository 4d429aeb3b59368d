package app.render;

/**
 * Links node callbacks to the template view being built.
 */
public final class NodeListenerAdapter implements TemplateView.ElementSpec.NodeListener {
    public final TemplateView view;

    public NodeListenerAdapter(TemplateView view) {
        this.view = view;
    }

    /**
     * Files the element under its type id and name path: tappable ones in renderedViews (tagged
     * with their type id), timer-driven ones in eventQueue, ones with an "inset" edge in
     * dispatchQueue.
     */
    @Override
    public void onElementBuilt(TemplateView.ElementSpec spec, Node node, BaseElement element, String namePath) {
        view.holderMap.put(spec.typeId, element);
        view.typeIdMap.put(namePath, spec.typeId);
        if (node.isClickable()) {
            element.view.setTag(spec.typeId);
            view.renderedViews.add(element.view);
        }
        if (element.view instanceof Tickable) {
            view.eventQueue.add(element.view);
        }
        if (spec.attributes.json.has("inset")) {
            view.dispatchQueue.add(element);
        }
    }
}
