/*
 * Holds one rendered template: the ElementSpec tree, the views built from it and the tables that
 * drive events. renderNode checks the depth and marks container nodes, then builds the tree depth
 * first while NodeListenerAdapter files each element into holderMap, typeIdMap and the view and
 * tick lists. dispatchEvents is then called once per event type. It finishes the elements queued
 * on the previous call, ticks the rest and applies show, hide and finish actions from eventTable,
 * which must be set first. onDestroy stops the elements and empties the holder map and the view,
 * tick and removal lists.
 */
package app.render;

import android.content.Context;
import android.view.View;

import android.widget.FrameLayout;
import app.dispatch.Event;
import app.event.EventItem;
import app.event.EventTable;
import app.params.RenderParams;
import com.raldador.templatesdk.re.core.ElementRegistry;
import com.raldador.templatesdk.re.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import util.DensityUtil;
import java.util.List;
import java.util.Map;

public final class TemplateView implements Element {
    /**
     * Views of tappable elements, each tagged with its type id.
     */
    public final List<View> renderedViews = new ArrayList<>();
    /**
     * Elements that are ticked on each dispatchEvents call and started by dispatchEvent.
     */
    public final List<Object> eventQueue = new ArrayList<>();
    /**
     * Elements whose attributes have an "inset" entry.
     */
    public final List<Object> dispatchQueue = new ArrayList<>();
    /**
     * Elements to finish and drop from eventQueue at the start of the next dispatchEvents call.
     */
    public final List<Object> removalQueue = new ArrayList<>();

    /**
     * Built elements, keyed by type id.
     */
    public final Map<String, Object> holderMap = new HashMap<>();
    /**
     * Type id by name path; a container's path is "container/" plus its id.
     */
    public final Map<String, String> typeIdMap = new HashMap<>();
    public final ElementSpec rootNode;
    public EventTable eventTable;

    /**
     * Ids of nodes built as containers. collectContainerIds fills it, and buildElement and
     * getElementView both read it.
     */
    public List<String> containerIds = new ArrayList<>();
    public View rootView;

    public TemplateView(ElementSpec rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * Counts the nodes on the longest path from root to leaf, so a lone node gives 1. For example,
     * a root with one child that has one child of its own gives 3.
     */
    public final int computeDepth(ElementSpec node) {
        List<ElementSpec> children = node.children;
        if (children.isEmpty()) {
            return 1;
        }
        int maxDepth = 1;
        for (ElementSpec child : children) {
            int childDepth = computeDepth(child) + 1;
            if (childDepth > maxDepth) {
                maxDepth = childDepth;
            }
        }
        return maxDepth;
    }

    public final View renderNode(Context context, RenderParams params) {
        // A renderer that built its view itself (H5) has no node tree.
        if (rootView != null) {
            return rootView;
        }
        try {
            // A tree 11 or more nodes deep fails before any view is built.
            if (computeDepth(rootNode) > 10) {
                throw new com.raldador.templatesdk.re.core.RenderException("maximum rendering depth exceeded");
            }
            Logger.error("enderer.render, p.w = " + params.width + ", p.h = " + params.height);
            // Must run before buildElement, which chooses between container and element for each
            // id by checking containerIds.
            collectContainerIds(rootNode);
            BaseElement root = rootNode.buildElement(context, params,
                    containerIds,
                    new NodeListenerAdapter(this),
                    null
            );
            // A size of 0 fills the parent; -1 (fill) and -2 (wrap) pass through.
            root.view.setLayoutParams(new FrameLayout.LayoutParams(
                    params.width > 0 ? DensityUtil.dpToPx(context, params.width) : params.width == 0 ? -1 : params.width,
                    params.height > 0 ? DensityUtil.dpToPx(context, params.height) : params.height == 0 ? -1 : params.height));
            Logger.info("start to prepare event listener");
            return root.view;
        } catch (Throwable throwable) {
            // Rethrows the original throwable, including a checked RenderException, without
            // wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * A node with children whose id names no element is built as a container.
     */
    public final void collectContainerIds(ElementSpec node) {
        // Ids already listed are skipped, so an id shared by several container nodes appears once.
        if (!node.children.isEmpty() && !ElementRegistry.registry.containsKey(node.id) && !containerIds.contains(node.id)) {
            containerIds.add(node.id);
        }
        for (ElementSpec child : node.children) {
            collectContainerIds(child);
        }
    }

    /**
     * Resolves a name path to a type id, then to an element, and casts its view. For example, if
     * "row" is a container id, the lookup uses "container/row". Any failure returns null, such as
     * an unknown path giving a null holder or a view of another class failing the cast.
     */
    public final <T> T getElementView(String namePath, Class<T> desiredViewClass) {
        if (containerIds.contains(namePath)) {
            namePath = "container/" + namePath;
        }
        String typeId = typeIdMap.get(namePath);
        try {
            BaseElement holder = (BaseElement) holderMap.get(typeId);
            return desiredViewClass.cast(holder.view);
        } catch (Exception e) {
            Logger.error("getElementView : " + namePath + ", error:" + e + "," +
                    " typeIdMap: " + typeIdMap + ", holderMap: " + holderMap);
            return null;
        }
    }

    @Override
    public final void onDestroy() {
        // Each element stops its own animation before the maps and lists are emptied.
        for (Object holder : holderMap.values()) {
            ((BaseElement) holder).onDestroy();
        }
        holderMap.clear();
        renderedViews.clear();
        eventQueue.clear();
        removalQueue.clear();
    }

    /**
     * Calls onStart on each element in eventQueue.
     */
    public final void dispatchEvent(Event event) {
        for (Object tickable : eventQueue) {
            ((Tickable<?>) tickable).onStart();
        }
    }

    public final BaseElement getHolder(String id) {
        return (BaseElement) holderMap.get(id);
    }

    public final void dispatchEvents(int eventType) {
        // An element queued by a "finish" action is finished one call later, before ticking, so it
        // receives no further tick.
        for (Object finished : removalQueue) {
            ((Tickable<?>) finished).onFinish();
            eventQueue.remove(finished);
        }
        removalQueue.clear();
        for (Object tickable : eventQueue) {
            ((Tickable<Integer>) tickable).onTick(eventType);
        }
        // eventTable must be set before this runs; a null or empty list means there are no actions
        // for this event type.
        List<EventItem> events = eventTable.getEvents(eventType);
        if (events == null || events.isEmpty()) {
            return;
        }
        for (EventItem eventItem : events) {
            BaseElement holder = (BaseElement) holderMap.get(eventItem.getElementId());
            // Actions that name an element which was not built are skipped.
            if (holder == null) {
                continue;
            }
            if ("show".equals(eventItem.action)) {
                holder.view.setVisibility(View.VISIBLE);
            } else if ("hide".equals(eventItem.action)) {
                holder.view.setVisibility(View.GONE);
            } else if ("finish".equals(eventItem.action) && holder.view instanceof Tickable) {
                removalQueue.add(holder.view);
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler accept a checked throwable; at runtime the same
        // object is thrown unchanged.
        throw (T) thrown;
    }

    /**
     * One template node: id picks the registered node to build, typeId keys the built element, and
     * children are built in list order.
     */
    public static final class ElementSpec {
        public final String typeId, id;
        public final List<ElementSpec> children = new ArrayList<>();
        public final JsonAttributes attributes;

        public ElementSpec(String id, String typeId, JsonAttributes attributes) {
            this.typeId = typeId;
            this.id = id;
            this.attributes = attributes;
        }

        public final BaseElement buildElement(Context context,
                                              RenderParams params,
                                              List<String> check, NodeListener listener,
                                              Listener parentListener) throws com.raldador.templatesdk.re.core.RenderException {
            Node node;
            String namePath;
            // An id in check is looked up as a container and filed under "container/" plus its id,
            // which matches the path getElementView uses.
            if (check.contains(id)) {
                node = ElementRegistry.showContainer(id);
                namePath = "container/" + id;
            } else {
                node = ElementRegistry.showElement(id);
                namePath = id;
            }
            // An id the registry does not know aborts the whole render.
            if (node == null) {
                throw new com.raldador.templatesdk.re.core.RenderException("invalid component with id: " + id);
            }
            BaseElement element = node.build(context, this, params);
            // The listener sees each parent before its children are built, so elements are
            // registered in preorder.
            listener.onElementBuilt(this, node, element, namePath);
            for (ElementSpec child : children) {
                BaseElement childElement = child.buildElement(context, params, check, listener, parentListener);
                // Passes the child's own attributes so the parent node can lay the child out.
                node.addChild(element.view, childElement.view, child.attributes.json);
            }
            return element;
        }

        public final void addChild(ElementSpec child) {
            children.add(child);
        }

        public interface NodeListener {
            void onElementBuilt(ElementSpec spec, Node node, BaseElement element, String namePath);
        }
    }

    public interface Listener {
    }
}
