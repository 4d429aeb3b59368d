/*
 * Maps template element names to node classes and, when the class first loads, builds one node per
 * name by reflection, keyed by that name. Several names share a class, but each name still gets
 * its own instance, built with the name as its only constructor argument. The static block fills
 * elementTypes before the loop reads it. showElement hands back that prebuilt node, the same
 * object on every call, while showContainer builds a fresh frame container on each call. A name
 * whose construction throws keeps a null value, so showElement returns null for it, just as for an
 * unknown name.
 */
package com.raldador.templatesdk.re.core;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import node.ActionButton;
import node.AdLogo;
import node.CallToAction;
import node.FrameContainer;
import node.ImageElement;
import node.InteractionElement;
import node.LinearContainer;
import node.SixElementsView;
import node.TextElement;
import node.VideoElement;

import app.render.Node;


public abstract class ElementRegistry {
    public static final Map registry;
    public static final Map elementTypes;
    
    static {
        elementTypes = new HashMap<String, Class<?>>() {
            {
                put("adContainer", FrameContainer.class);
                put("container", FrameContainer.class);
                put("linearContainer", LinearContainer.class);
                put("logoContainer", FrameContainer.class);
                put("video", VideoElement.class);
                put("text", TextElement.class);
                put("image", ImageElement.class);
                put("f_close", ActionButton.class);
                put("close", ActionButton.class);
                put("skip", ActionButton.class);
                put("cta", CallToAction.class);
                put("sixElements", SixElementsView.class);
                put("f_countSkip", ActionButton.class);
                put("countSkip", ActionButton.class);
                put("logo", ImageElement.class);
                put("defaultLogo", ImageElement.class);
                put("mainImage", ImageElement.class);
                put("mediaContainer", FrameContainer.class);
                put("title", TextElement.class);
                put("desc", TextElement.class);
                put("appIcon", ImageElement.class);
                put("mute", ActionButton.class);
                put("countText", TextElement.class);
                put("ctaDownload", CallToAction.class);
                put("shake", ImageElement.class);
                put("shakeBackground", FrameContainer.class);
                put("ad_logo", AdLogo.class);
                put("interaction", InteractionElement.class);
            }
        };
        HashMap map = new HashMap<>();
        // Iteration follows HashMap order, so nodes are not built in the order of the put calls
        // above.
        for (final Map.Entry entry : (Set<Map.Entry>) elementTypes.entrySet()) {
            map.put(entry.getKey(), createElement((Class) entry.getValue(), (String) entry.getKey()));
        }
        registry = Collections.unmodifiableMap(map);
    }
    
    public static Node createElement(final Class<?> clazz, final String name) {
        try {
            // name.getClass() is String, so this looks up a public constructor taking exactly one
            // String; getConstructor finds public constructors only.
            final Constructor<?> constructor = clazz.getConstructor(name.getClass());
            return (Node) constructor.newInstance(name);
        }
        catch (Exception ex) {
            // Element types without a String constructor are skipped.
        }
        return null;
    }
    
    public static Node showElement(final String name) {
        return (Node) ElementRegistry.registry.get(name);
    }
    
    public static Node showContainer(final String name) {
        // Each call makes a new node named with a container/ prefix, so "mute" gives
        // "container/mute"; the node is not stored in registry.
        return createElement(FrameContainer.class, "container/" + name);
    }
}
