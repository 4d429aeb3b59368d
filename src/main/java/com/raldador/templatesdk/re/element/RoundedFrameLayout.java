/*
 * Frame whose children are clipped to the outline of its transparent GradientDrawable background,
 * so a corner radius set in pixels rounds both the background and everything drawn inside.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;

import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

public class RoundedFrameLayout extends FrameLayout
{
    public void setCornerRadius(float radius) {
        background.setCornerRadius(radius);
    }

    public GradientDrawable background;

    public RoundedFrameLayout(Context context) {
        super(context);
        background = new GradientDrawable();
        background.setColor(0x00000000);
        setBackground(background);
        setClipToOutline(true);
    }
}
