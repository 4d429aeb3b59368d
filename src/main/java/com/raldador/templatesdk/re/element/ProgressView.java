package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import ui.ButtonView;
import ui.ProgressButtonView;

public class ProgressView extends FrameLayout implements ButtonView, ProgressButtonView
{
    public GradientDrawable cornerBackground;
    public TextView progressText;
    
    protected ProgressView() {
        super((Context)null);
    }
    
    public void setCornerRadius(final float n) {
        this.cornerBackground.setCornerRadius(n);
    }
    
    @Override
    public void setProgress(final long n, final long n2) {
        // Shows n as a whole percent of n2, truncated: 37 of 200 gives 18%. With n2 = 0 the double
        // result is infinity, or NaN for 0/0, and the int cast turns these into Integer.MAX_VALUE
        // or 0.
        this.progressText.setText((CharSequence)String.format("%d%%", (int)(n * 100.0 / n2)));
    }
    
    @Override
    public void setText(final String text) {
        this.progressText.setText((CharSequence)text);
    }
}
