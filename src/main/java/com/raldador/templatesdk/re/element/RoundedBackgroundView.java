/*
 * Frame that paints its own background as a filled rounded rectangle in bgColor, sized to its
 * current width and height. The setters change the colour or the radius and request a redraw.
 */
package com.raldador.templatesdk.re.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.raldador.templatesdk.re.compat.BaseFrameView;

public class RoundedBackgroundView extends BaseFrameView {

    /**
     * Must run before any setter, since setBgColor writes into paint; radius starts at 0, which
     * gives square corners.
     */
    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        clipPath = new Path();
        bounds = new RectF();
        radius = 0;
        bgColor = 0xffffffff;
        // A frame skips onDraw unless told it draws.
        setWillNotDraw(false);

        /**
         * 设置背景颜色
         */
        setBgColor(bgColor);
    }

    /**
     * 重写onDraw()方法
     *
     * @param canvas 画布
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The path is rebuilt from the current size on every draw, so a resize needs no extra
        // call: with radius 12 on a 200x80 view, the fill is 200x80 with 12-pixel corners, and
        // super.onDraw then draws inside the same clip.
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawRect(bounds, paint);
        super.onDraw(canvas);
    }

    /**
     * 设置圆角半径
     *
     * @param r
     */
    public void setRadius(int r) {
        this.radius = r;
        invalidate();
    }

    /**
     * 设置背景颜色
     *
     * @param color
     */
    public void setBgColor(int color) {
        this.bgColor = color;
        paint.setColor(color);
        invalidate();
    }

    private Paint paint;
    private Path clipPath;
    private int radius;
    private RectF bounds;
    private int bgColor;

    public RoundedBackgroundView(Context context) {
        this(context, null);
    }

    public RoundedBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
}
