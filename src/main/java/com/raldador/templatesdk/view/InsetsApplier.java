/*
 * Keeps target views clear of the system bars by adding inset sizes to their FrameLayout margins.
 * onVisible reads the decor view's root insets, adjusts each target once, sets fitsSystemWindows
 * on it and installs an InsetsListener. applyInsets, also reachable through the static
 * dispatchInsets, runs the same adjustment and returns the insets unchanged. onDestroy removes
 * those listeners and empties the targets list.
 */
package com.raldador.templatesdk.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import java.util.List;

import lifecycle.InsetsListener;
import lifecycle.LifecycleListener;

public final class InsetsApplier implements LifecycleListener {

    public final List targets;
    public final Activity activity;

    public InsetsApplier(List targets, Activity activity) {
        this.targets = targets;
        this.activity = activity;
    }

    public static WindowInsets dispatchInsets(InsetsApplier insetsApplier, InsetsTarget target, View view, WindowInsets insets) {
        return insetsApplier.applyInsets(target, view, insets);
    }

    /**
     * 调用adjustMargins实现沉浸式
     */
    public final WindowInsets applyInsets(InsetsTarget target, View view, WindowInsets insets) {
        adjustMargins(insets, target);
        return insets;
    }

    /**
     * 通过WindowInsets修改view的margin
     */
    public final void adjustMargins(WindowInsets insets, InsetsTarget target) {
        // The decor view's system UI flags show whether the layout extends behind a bar that is
        // still shown.
        int systemUiVisibility = activity.getWindow().getDecorView().getSystemUiVisibility();
        int[] loc = new int[2];
        View targetView = target.view;
        targetView.getLocationInWindow(loc);
        int top = loc[1];
        // The target must have FrameLayout.LayoutParams, or this cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
        int bottom = layoutParams.height + top;
        int systemWindowInsetTop = insets.getSystemWindowInsetTop();
        int systemWindowInsetBottom = insets.getSystemWindowInsetBottom();
        // When the window position reads 0, topMargin is used as top and bottom shifts by it. For
        // example, height 300 with topMargin 40 gives top 40 and bottom 340.
        if (top == 0) {
            top = layoutParams.topMargin;
            bottom = bottom + top;
        }
        // An edge other than 1 or 2 changes no margin, but setLayoutParams still runs.
        switch (target.edge) {
            case 1:
                // This applies only when the status bar is shown while the layout extends behind
                // it and the view starts inside the bar. With a 72px inset and top 40, topMargin
                // grows by 72.
                if ((systemUiVisibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 && (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0
                        && top < systemWindowInsetTop) {
                    // The inset is added to the current margin rather than replacing it.
                    layoutParams.topMargin += systemWindowInsetTop;
                }
                break;
            case 2:
                if ((systemUiVisibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 && (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION) != 0) {
                    // Example: with a decor height of 1920 and a 126px inset, bottomMargin grows
                    // only when bottom exceeds 1794.
                    if (bottom > activity.getWindow().getDecorView().getHeight() - systemWindowInsetBottom) {
                        layoutParams.bottomMargin += systemWindowInsetBottom;
                    }
                }
                break;
        }
        targetView.setLayoutParams(layoutParams);
    }

    @Override
    public final void onDestroy() {
        for (Object o : this.targets) {
            ((InsetsTarget) o).view.setOnApplyWindowInsetsListener(null);
        }
        // This empties the very list passed to the constructor.
        this.targets.clear();
    }

    @Override
    public final void onVisible() {
        WindowInsets decorWindowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
        // If the decor view reports no root insets, no target is adjusted and no listener is
        // installed, and nothing here retries.
        if (decorWindowInsets == null) return;
        for (Object target : this.targets) {
            adjustMargins(decorWindowInsets, (InsetsTarget) target);
            ((InsetsTarget) target).view.setFitsSystemWindows(true);
            ((InsetsTarget) target).view.setOnApplyWindowInsetsListener(new InsetsListener(this, (InsetsTarget) target));
        }

    }

    public abstract static class Edge {
        public static final int TOP = 1;
        public static final int BOTTOM = 2;
        public static final int[] $VALUES = {TOP, BOTTOM};

        public static int[] values() {
            return $VALUES.clone();
        }

        protected Edge() {
        }
    }

    public static class InsetsTarget {
        public View view;
        public int edge;

        public InsetsTarget(View view, int edge) {
            this.view = view;
            this.edge = edge;
        }
    }
}
