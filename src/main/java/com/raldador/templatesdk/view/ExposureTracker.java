/*
 * Watches how much of a view is on screen as scrolling happens and turns changes into listener
 * callbacks. onVisible adds a ScrollListener to the view's ViewTreeObserver and onDestroy removes
 * it. The first scroll only records the starting band. Later scrolls run dispatchStateChange: it
 * converts the visible percent into an AreaState band and calls one listener method for each move
 * to a neighbouring band. calculateVisibleArea also fires onAreaChanged whenever the percent has
 * moved more than 5 points since the last report.
 */
package com.raldador.templatesdk.view;

import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.raldador.templatesdk.re.core.Logger;

import lifecycle.LifecycleListener;

/**
 * View曝光追踪器，感知View曝光信息，并回调相关曝光信息接口
 *
 */
public final class ExposureTracker implements LifecycleListener {

    //region AreaState
    public abstract static class AreaState {
        /**
         * view不可见，或者可见面积为0
         */
        public static final int STATE_NONE = 0x1;
        /**
         * view面积小于等于50%
         */
        public static final int STATE_LOW = 0x2;
        /**
         * View面积大于50%，小于等于75%
         */
        public static final int STATE_MID = 0x3;
        /**
         * view面积大于75%，小于100%
         */
        public static final int STATE_HIGH = 0x4;
        /**
         * view面积等于100%
         */
        public static final int STATE_FULL = 0x5;
        /**
         * 面积无法归类，也是初始状态
         */
        public static final int STATE_UNKNOWN = 0x6;

        public static final int[] VALUES = {
                STATE_NONE,
                STATE_LOW,
                STATE_MID,
                STATE_HIGH,
                STATE_FULL,
                STATE_UNKNOWN
        };

        /**
         * Returns a copy, so callers cannot change the shared array.
         */
        public static int[] values() {
            return VALUES.clone();
        }

        protected AreaState() {
        }
    }
    //endregion

    public final View view;
    public final ExposureListener listener;
    /**
     * True until the first scroll event has recorded a starting band.
     */
    public boolean firstCheck = true;
    /**
     * The first scroll overwrites this. After that, the UNKNOWN checks in dispatchStateChange only
     * match when getAreaState itself returned UNKNOWN, such as for a NaN percent.
     */
    public int lastState = AreaState.STATE_UNKNOWN;
    /**
     * Starts at 0, so the first measurement above 5% fires onAreaChanged.
     */
    public float lastAreaPercent;
    public final ScrollListener scrollListener;

    public interface ExposureListener {
        /**
         * View面积变化回调，会在面积改变超过5%的时候回调
         *
         * @param view     曝光的view
         * @param fraction 曝光的面积百分比，0~100范围
         */
        void onAreaChanged(View view, float fraction);

        void onViewShown(View view);

        /**
         * 显示面积从50以下进入50~75之间
         */
        void onBelowHalf(View view);

        /**
         * 显示面积从50~75进入75~100之间
         */
        void onHalfVisible(View view);

        /**
         * 显示面积从75~100降到50~75之间
         */
        void onAboveThreeQuarters(View view);

        /**
         * 显示面积从100降到75~100之间
         */
        void onFullyVisible(View view);

        /**
         * 显示面积从50以下降到不可见
         */
        void onInvisible(View view);

        void onVisibleReduced(View view);

        void onAlmostVisible(View view);
    }

    /**
     * @param view     曝光的view
     * @param listener 监听View和第三方曝光的监听
     */
    public ExposureTracker(View view, ExposureListener listener) {
        this.view = view;
        this.listener = listener;
        this.scrollListener = new ScrollListener();
    }

    @Override
    public final void onVisible() {
        // Checks run only on scroll events. A layout change without a scroll does not update the
        // state.
        view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    public final void onDestroy() {
        view.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    /**
     * 获取view可见面积范围数据
     */
    public final int getAreaState(View view) {
        float areaSize = calculateVisibleArea(view);
        int currentState;
        // The -1 "not visible" result and a true 0% both map to NONE.
        if (areaSize == -1 || areaSize == 0) {
            currentState = AreaState.STATE_NONE;
        } else if (0 < areaSize && areaSize <= 50) {
            currentState = AreaState.STATE_LOW;
        } else if (50 < areaSize && areaSize <= 75) {
            currentState = AreaState.STATE_MID;
        } else if (75 < areaSize && areaSize < 100) {
            currentState = AreaState.STATE_HIGH;
        } else if (areaSize == 100) {
            currentState = AreaState.STATE_FULL;
        } else {
            Logger.info("unknown areaSize, areaSize = " + areaSize);
            currentState = AreaState.STATE_UNKNOWN;
        }
        return currentState;
    }

    /**
     * @return -1 没有检测到面积，或者看不到
     */
    public final float calculateVisibleArea(View view) {
        // 控件的宽度px
        int width = view.getWidth();
        // view的高度
        int height = view.getHeight();
        Rect r = new Rect();
        // A view with no visible part returns -1 without calling onAreaChanged.
        if (!view.getGlobalVisibleRect(r)) {
            return -1;
        }
        // The bounds are copied out before r is reused for the window frame.
        int top = r.top;
        int bottom = r.bottom;
        int left = r.left;
        int right = r.right;

        Point visibleSize = new Point();
        view.getRootView().getWindowVisibleDisplayFrame(r);
        final Resources resources = view.getContext().getResources();
        final DisplayMetrics dm = resources.getDisplayMetrics();
        // Clipping uses the full display size in pixels as the screen bounds.
        visibleSize.set(dm.widthPixels, dm.heightPixels);

        // Example: a 200x400 view spanning left -50 to right 150 and top 100 to bottom 500 on a
        // 1080x1920 display. Width is min(150,1080)-max(-50,0)=150 and height is 500-100=400,
        // giving 60000/80000*100=75, which is MID.
        int visibleWidth = Math.max(0, Math.min(right, visibleSize.x) - Math.max(left, 0));
        int visibleHeight = Math.max(0, Math.min(bottom, visibleSize.y) - Math.max(top, 0));
        // A view with zero width or height makes the division yield NaN or Infinity, and
        // getAreaState classifies both as UNKNOWN.
        float wholeHeight = width * height;
        float areaSize = visibleWidth * visibleHeight;

        float currentArea = (areaSize / wholeHeight) * 100;

        // The change is measured from the last reported percent, so slow drift still fires once it
        // adds up: 40, then 44 (no call), then 48 (call, and 48 is stored). This runs inside
        // getAreaState too, so it can fire during the starting-band scroll or when the band stays
        // the same.
        if (Math.abs(lastAreaPercent - currentArea) > 5) {
            lastAreaPercent = currentArea;
            listener.onAreaChanged(view, currentArea);
        }

        return currentArea;
    }

    /**
     * 面积状态变化的时候回调对应接口
     */
    public final void dispatchStateChange() {

        int currentState = getAreaState(view);
        // Staying in the same band fires nothing and leaves lastState as it is.
        if (currentState == lastState) {
            return;
        }

        // Moving up calls NONE→LOW onViewShown, LOW→MID onBelowHalf, MID→HIGH onHalfVisible,
        // HIGH→FULL onAlmostVisible. Moving down calls FULL→HIGH onFullyVisible, HIGH→MID
        // onAboveThreeQuarters, MID→LOW onVisibleReduced, LOW→NONE onInvisible. A jump that skips
        // a band, such as NONE→MID, only logs. UNKNOWN has no case here.
        switch (currentState) {
            case AreaState.STATE_NONE:
                if (lastState == AreaState.STATE_LOW) {
                    listener.onInvisible(view);
                } else {
                    Logger.error("001-skip n state");
                }
                break;

            case AreaState.STATE_LOW:
                if (lastState == AreaState.STATE_NONE) {
                    listener.onViewShown(view);
                } else if (lastState == AreaState.STATE_MID) {
                    listener.onVisibleReduced(view);
                } else {
                    Logger.error("002-skip n state");
                }
                break;

            case AreaState.STATE_MID:

                if (lastState == AreaState.STATE_LOW || lastState == AreaState.STATE_UNKNOWN) {
                    listener.onBelowHalf(view);
                } else if (lastState == AreaState.STATE_HIGH) {
                    listener.onAboveThreeQuarters(view);
                } else {
                    Logger.error("003-skip n state");
                }
                break;

            case AreaState.STATE_HIGH:
                if (lastState == AreaState.STATE_FULL) {
                    listener.onFullyVisible(view);
                } else if (lastState == AreaState.STATE_MID || lastState == AreaState.STATE_UNKNOWN) {
                    listener.onHalfVisible(view);
                } else {
                    Logger.error("004-skip n state");
                }
                break;
            case AreaState.STATE_FULL:
                if (lastState == AreaState.STATE_HIGH || lastState == AreaState.STATE_UNKNOWN) {
                    listener.onAlmostVisible(view);
                } else {
                    Logger.error("005-skip n state");
                }
                break;
        }
        // The new band is stored even after a logged skip or UNKNOWN, so the next move is compared
        // with it.
        lastState = currentState;
    }

    public final class ScrollListener implements ViewTreeObserver.OnScrollChangedListener {

        @Override
        public final void onScrollChanged() {
            // A view already on screen at the first scroll fires nothing until its band changes.
            if (firstCheck) {
                lastState = getAreaState(view);
                firstCheck = false;
            } else {
                dispatchStateChange();
            }
        }
    }
}
