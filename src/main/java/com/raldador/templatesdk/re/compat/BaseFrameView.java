/*
 * A FrameLayout subclass that adds no behaviour of its own; its two constructors pass straight to
 * FrameLayout, the second taking XML attributes so the view can be inflated from a layout.
 */
package com.raldador.templatesdk.re.compat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the template's drawn frames.
 */
public class BaseFrameView extends FrameLayout {
    public BaseFrameView(Context context) {
        super(context);
    }

    public BaseFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
