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
        updateCountdownText(Integer.valueOf(this.duration));
    }
    
    /**
     * n is remaining milliseconds. The minutes format rounds up to whole seconds, so 61500 ms
     * gives 62 s, shown as "01:02". The seconds format truncates, so 61500 gives 61. Locale.US
     * keeps the digits ASCII.
     */
    private void updateCountdownText(final Integer n) {
        final int size = (int)Math.ceil(n / 1000.0);
        if (this.useMinutes) {
            this.setText(String.format(Locale.US, "%s%02d:%02d%s", this.prefix, size / 60, size % 60, this.suffix));
            return;
        }
        this.setText(String.format(Locale.US, "%s%d%s", this.prefix, n / 1000, this.suffix));
    }
    
    @Override
    public void onFinish() {
    }
    
    @Override
    public void onStart() {
    }
    
    /**
     * n is elapsed milliseconds. Remaining time is duration - n, clamped to 0 once n exceeds
     * duration.
     */
    @Override
    public void onTick(final Integer n) {
        final int duration = this.duration;
        int n2;
        if (n <= this.duration) {
            n2 = duration - n;
        }
        else {
            n2 = 0;
        }
        this.updateCountdownText(n2);
    }
}
