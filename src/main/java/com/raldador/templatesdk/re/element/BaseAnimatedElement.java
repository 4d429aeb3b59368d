/*
 * Abstract frame whose subclasses drive their animations through start and stop. getConf returns
 * null unless a subclass overrides it.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;

import android.widget.FrameLayout;

import config.element.ElementConfig;

public abstract class BaseAnimatedElement extends FrameLayout
{
    public ElementConfig getConf() {
        return null;
    }
    public abstract void start();
    public abstract void stop();

    protected BaseAnimatedElement(Context context) {
        super(context);
    }
}
