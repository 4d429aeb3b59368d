package com.raldador.templatesdk.re.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TouchTrackingLayout extends FrameLayout
{
    public int downX;
    public int downY;
    public int lastX;
    public int lastY;
    
    public TouchTrackingLayout(final Context context) {
        super(context);
    }
    
    public TouchTrackingLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TouchTrackingLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @SuppressLint({ "ClickableViewAccessibility" })
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // getAction is not masked, so pointer down/up events
        // carry an index and match neither case. The down point and release point are kept as int,
        // relative to this view, and moves are not recorded. The super result is returned, so
        // tracking alone never consumes the event.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                this.downX = (int)motionEvent.getX();
                this.downY = (int)motionEvent.getY();
                this.lastX = (int)motionEvent.getX();
                this.lastY = (int)motionEvent.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.lastX = (int)motionEvent.getX();
                this.lastY = (int)motionEvent.getY();
                break;
            }
        }
        return super.onTouchEvent(motionEvent);
    }
}
