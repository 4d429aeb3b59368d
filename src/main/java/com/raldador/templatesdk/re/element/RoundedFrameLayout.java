package com.raldador.templatesdk.re.element;

import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout
{
    /**
     * background must already be set, or this call fails.
     */
    public void setCornerRadius(float f) {
        background.setCornerRadius(f);
    }

    public GradientDrawable background;

    protected RoundedFrameLayout() {
        super(null);
    }
}
