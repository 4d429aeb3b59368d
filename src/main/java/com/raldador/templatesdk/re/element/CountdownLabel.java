/*
 * Text view that counts down whole seconds from a configured millisecond duration as ticks report
 * elapsed time, wrapping the number in a prefix and suffix.
 */
package com.raldador.templatesdk.re.element;

import app.render.Tickable;

import android.content.Context;

import java.util.Locale;

import com.raldador.templatesdk.re.compat.BaseView;

import node.TextElement;

public class CountdownLabel extends BaseView implements Tickable<Integer>
{
    private int duration;
    private String finishText;
    private String prefix;
    private String suffix;
    
    public CountdownLabel(final Context context, final TextElement.Config config) {
        super(context);
        this.duration = config.duration;
        this.prefix = config.prefix;
        this.suffix = config.suffix;
        this.finishText = config.finishText;
        this.refreshText();
    }
    
    private void refreshText() {
        // Before any tick it shows the full duration, truncated, so 5500 ms shows 5.
        this.setText(String.format(Locale.US, "%s%d%s", this.prefix, this.duration / 1000, this.suffix));
    }
    
    @Override
    public void onFinish() {
    }
    
    @Override
    public void onStart() {
    }
    
    @Override
    public void onTick(final Integer elapsed) {
        // A tick past the duration changes nothing, so the last text stays.
        if (elapsed > this.duration) {
            return;
        }
        final int seconds = (this.duration - elapsed) / 1000;
        // Fewer than 1000 ms left truncates to 0 and shows finishText. With duration 5000, elapsed
        // 4200 gives finishText and elapsed 3500 gives 1.
        if (seconds == 0) {
            this.setText(this.finishText);
            return;
        }
        this.setText(String.format("%s%d%s", this.prefix, seconds, this.suffix));
    }
}
