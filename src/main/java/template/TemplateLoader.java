/*
 * Holds a template source and render context, and builds the root node lazily through the
 * subclass's createRoot. buildTree must run before iterating, or the iterator is empty.
 * addChildren then copies a node subtree into element specs.
 */
package template;

import com.raldador.templatesdk.re.core.TemplateParseException;

import java.util.Collections;
import java.util.Iterator;

import app.render.NodeIterable;
import app.render.RenderContext;
import app.render.TemplateView.ElementSpec;

public abstract class TemplateLoader implements Iterable<NodeIterable> {

    public final Object source;
    public final RenderContext config;
    /**
     * Null until the first buildTree call, which caches it.
     */
    public NodeIterable rootNode = null;

    public TemplateLoader(Object source, RenderContext renderContext) {
        this.source = source;
        this.config = renderContext;
    }

    public abstract NodeIterable createRoot(Object content, RenderContext renderContext) throws TemplateParseException;


    @Override
    public Iterator<NodeIterable> iterator() {
        NodeIterable nodeIterable = this.rootNode;
        if (nodeIterable == null) {
            return Collections.emptyIterator();
        }
        return nodeIterable.iterator();
    }

    /**
     * Later calls reuse the cached root and only convert it again to a spec.
     */
    public final ElementSpec buildTree() throws TemplateParseException {
        if (this.rootNode == null) {
            this.rootNode = createRoot(this.source, this.config);
        }
        return this.rootNode.toNodeSpec();
    }

    /**
     * Depth first: each node's spec is attached to its parent before its own children are added
     * under that spec.
     */
    public final void addChildren(ElementSpec parentNode, NodeIterable jsonTree) throws TemplateParseException {
        ElementSpec nodeSpec = jsonTree.toNodeSpec();
        parentNode.addChild(nodeSpec);
        Iterator it = jsonTree.iterator();
        while (it.hasNext()) {
            NodeIterable nodeIterable = (NodeIterable) it.next();
            addChildren(nodeSpec, nodeIterable);
        }
    }

}
