package com.raldador.templatesdk.re.element;

import app.render.Tickable;

import android.content.Context;

import java.util.Locale;

import com.raldador.templatesdk.re.compat.BaseView;

import node.ActionButton;

public class CountdownTextView extends BaseView implements Tickable<Integer>
{
    private int duration;
    private String finishText;
    private String prefix;
    private String suffix;
    private boolean useMinutes;
    
    public CountdownTextView(final Context context, final ActionButton.Config config) {
        super(context);
        this.duration = config.duration;
        this.useMinutes = config.useMinutes;
        this.prefix = config.prefix;
        this.suffix = config.suffix;
        this.finishText = config.finishText;
        this.refreshText();
    }
    
    private void refreshText() {
        updateCountdownText(this.duration);
    }
    
    /**
     * remaining is in milliseconds. The minutes format rounds up to whole seconds, so 61500 ms
     * gives 62 s, shown as "01:02". The seconds format truncates, so 61500 gives 61. Locale.US
     * keeps the digits ASCII.
     */
    private void updateCountdownText(final Integer remaining) {
        final int seconds = (int)Math.ceil(remaining / 1000.0);
        if (this.useMinutes) {
            this.setText(String.format(Locale.US, "%s%02d:%02d%s", this.prefix, seconds / 60, seconds % 60, this.suffix));
            return;
        }
        this.setText(String.format(Locale.US, "%s%d%s", this.prefix, remaining / 1000, this.suffix));
    }
    
    @Override
    public void onFinish() {
    }
    
    @Override
    public void onStart() {
    }
    
    /**
     * elapsed is in milliseconds. Remaining time is duration - elapsed, clamped to 0 once elapsed
     * exceeds duration.
     */
    @Override
    public void onTick(final Integer elapsed) {
        int remaining;
        if (elapsed <= this.duration) {
            remaining = this.duration - elapsed;
        }
        else {
            remaining = 0;
        }
        this.updateCountdownText(remaining);
    }
}
