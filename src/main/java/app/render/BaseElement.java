package app.render;

import android.view.View;

import com.raldador.templatesdk.re.element.BaseAnimatedElement;

/**
 * Base for elements: the view built for one template node, with the node's id, type id and
 * attributes.
 */
public abstract class BaseElement implements Element {
    public final String id;
    public final String typeId;
    public final View view;
    public final JsonAttributes attributes;

    public BaseElement(String id, String typeId, View view, JsonAttributes attributes) {
        this.id = id;
        this.typeId = typeId;
        this.view = view;
        this.attributes = attributes;
    }

    /**
     * Stops the element's animation, if it has one.
     */
    @Override
    public void onDestroy() {
        if (view instanceof BaseAnimatedElement) {
            ((BaseAnimatedElement) view).stop();
        }
    }
}
