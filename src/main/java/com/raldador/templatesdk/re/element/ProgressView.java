package com.raldador.templatesdk.re.element;

import android.view.Gravity;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import widget.ButtonView;
import widget.ProgressButtonView;

public class ProgressView extends FrameLayout implements ButtonView, ProgressButtonView
{
    public GradientDrawable cornerBackground;
    public TextView progressText;
    
    public ProgressView(final Context context) {
        super(context);
        this.cornerBackground = new GradientDrawable();
        this.cornerBackground.setColor(0xFF1E88E5);
        this.setBackground(this.cornerBackground);
        this.progressText = new TextView(context);
        this.progressText.setTextColor(0xFFFFFFFF);
        this.progressText.setGravity(Gravity.CENTER);
        this.addView(this.progressText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
    
    public void setCornerRadius(final float radius) {
        this.cornerBackground.setCornerRadius(radius);
    }
    
    @Override
    public void updateProgress(final long current, final long total) {
        // Shows current as a whole percent of total, truncated: 37 of 200 gives 18%. With total = 0
        // the double result is infinity, or NaN for 0/0, and the int cast turns these into
        // Integer.MAX_VALUE or 0.
        this.progressText.setText(String.format("%d%%", (int)(current * 100.0 / total)));
    }
    
    @Override
    public void setButtonText(final String text) {
        this.progressText.setText(text);
    }
}
