/*
 * Binds each render mode to one renderer factory, built once when the enum loads and shared by
 * every use of that constant.
 */
package com.raldador.templatesdk.re.core;

import h5.H5RendererFactory;

import app.render.DefaultRendererFactory;
import app.render.RendererFactory;

import template.TemplateFactoryProvider;

public enum RenderMode
{
    UNKNOWN(new DefaultRendererFactory()), 
    H5(new H5RendererFactory()), 
    NATIVE(new TemplateFactoryProvider());
    
    public final RendererFactory renderer;
    
    private RenderMode(final RendererFactory renderer) {
        this.renderer = renderer;
    }
}
