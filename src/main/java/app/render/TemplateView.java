package app.render;

import android.content.Context;
import android.view.View;

import ad.session.CastTrap;
import app.dispatch.Event;
import app.event.EventItem;
import app.event.EventTable;
import app.params.RenderParams;
import com.raldador.templatesdk.re.core.ElementRegistry;
import com.raldador.templatesdk.re.core.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A rendered template: the root spec plus maps from name paths to type ids and from type ids to
 * holders.
 */
public final class TemplateView implements Element2 {
    public final List<View> renderedViews = new ArrayList<>();
    public final List<Object> eventQueue = new ArrayList<>();
    public final List<Object> dispatchQueue = new ArrayList<>();
    public final List<Object> removalQueue = new ArrayList<>();

    public final Map<String, Object> holderMap = new HashMap<>();
    public final Map<String, String> typeIdMap = new HashMap<>();
    public final ElementSpec rootNode;
    public EventTable eventTable;

    public List<String> containerIds = new ArrayList<>();

    public TemplateView(ElementSpec rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * Counts nodes on the longest path: a leaf is 1, a root with one leaf child is 2, and a root
     * over a chain of two children is 3.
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
        try {
            // Trees deeper than 10 levels are rejected before any element is built.
            if (computeDepth(rootNode) > 10) {
                throw new com.raldador.templatesdk.re.core.RenderException("maximum rendering depth exceeded");
            }
            Logger.error("enderer.render, p.w = " + params.width + ", p.h = " + params.height);
            rootNode.buildElement(context, params,
                    containerIds,
                    new NodeListenerAdapter(this),
                    null
            );
            renderedViews.add(null);
            Logger.info("start to prepare event listener");
            throw null;
        } catch (Throwable throwable) {
            // Rethrows anything, checked or not, unwrapped, so callers see the original exception.
            throw sneakyThrow(throwable);
        }
    }

    public final View getElementView(String namePath, Class<?> desiredViewClass) {
        // Ids listed in containerIds are looked up under a "container/" prefix.
        if (containerIds.contains(namePath)) {
            namePath = "container/" + namePath;
        }
        String typeId = typeIdMap.get(namePath);
        try {
            Object holder = holderMap.get(typeId);
            CastTrap.failIfNotNull(holder);
            // no view is resolved here; every path ends in the handler below
            throw null;
        } catch (Exception e) {
            // Any failure is logged with both maps and yields a null view.
            Logger.error("getElementView : " + namePath + ", error:" + e + "," +
                    " typeIdMap: " + typeIdMap + ", holderMap: " + holderMap);
            return null;
        }
    }

    @Override
    public final void destroy() {
        throw null;
    }

    public final void dispatchEvent(Event event) {
        Iterator<Object> iterator = eventQueue.iterator();
        if (iterator.hasNext()) {
            CastTrap.failIfNotNull(iterator.next());
            throw null;
        }
    }

    public final BaseElement getHolder(String id) {
        CastTrap.failIfNotNull(holderMap.get(id));
        return null;
    }

    public final void dispatchEvents(int eventType) {
        Iterator<Object> iterator = removalQueue.iterator();
        if (iterator.hasNext()) {
            CastTrap.failIfNotNull(iterator.next());
            throw null;
        }
        // A missing or empty event list for this type is a no-op.
        List<EventItem> events = eventTable.getEvents(eventType);
        if (events == null || events.isEmpty()) {
            return;
        }
        for (EventItem eventItem : events) {
            CastTrap.failIfNotNull(holderMap.get(eventItem.getElementId()));
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is thrown unchanged; the return type only lets
        // callers write throw.
        throw (T) thrown;
    }

    /**
     * One parsed template node: id, type id, attributes and children in insertion order.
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
            // Ids in the check list are shown as containers, all others as plain elements.
            if (check.contains(id)) {
                ElementRegistry.showContainer(id);
            } else {
                ElementRegistry.showElement(id);
            }
            throw new com.raldador.templatesdk.re.core.RenderException("invalid component with id: " + id);
        }

        public final void addChild(ElementSpec child) {
            children.add(child);
        }

        public interface NodeListener {
        }
    }

    public interface Listener {
    }
}
