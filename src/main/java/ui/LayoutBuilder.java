/*
 * Builds FrameLayout params from the width, height and gravity fields, converting non-negative
 * sizes from dp to pixels.
 */
package ui;

import android.content.Context;
import android.widget.FrameLayout;

import util.DensityUtil;

/**
 * FrameLayout params from a size in dp; -1 (match) and -2 (wrap) pass through.
 */
public class LayoutBuilder {
    public final Context context;
    /**
     * Both default to -2, which is WRAP_CONTENT. The class has no setter for them, so callers
     * assign the public fields.
     */
    public int width = -2;
    public int height = -2;
    /**
     * -1 is FrameLayout's unspecified gravity.
     */
    public int gravity = -1;

    public LayoutBuilder(Context context) {
        this.context = context;
    }

    public static FrameLayout.LayoutParams matchParent() {
        return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    public LayoutBuilder gravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Negative sizes pass through unchanged. For example, 10 dp at density 2.0 gives 20 px.
     */
    public int toPx(int size) {
        return size < 0 ? size : DensityUtil.dpToPx(context, size);
    }

    public FrameLayout.LayoutParams build() {
        return new FrameLayout.LayoutParams(toPx(width), toPx(height), gravity);
    }
}
