package widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A progress bar: the played part in white over a grey track. The constructor's argument is the
 * bar's minimum progress step, in per mille.
 */
public class ProgressDrawable extends Drawable {
    public final int step;
    public final Paint trackPaint = new Paint();
    public final Paint progressPaint = new Paint();
    public int progress;

    public ProgressDrawable(int step) {
        this.step = Math.max(1, step);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setColor(0xFFFFFFFF);
    }

    /**
     * Sets the played part, in per mille (0 to 1000).
     */
    public void setProgress(int perMille) {
        int value = Math.max(0, Math.min(1000, perMille / step * step));
        if (value != progress) {
            progress = value;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        canvas.drawRect(bounds, trackPaint);
        canvas.drawRect(bounds.left, bounds.top, bounds.left + bounds.width() * progress / 1000f, bounds.bottom, progressPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        progressPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        progressPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
