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
    
    public TouchTrackingLayout(final Context context, final AttributeSet set) {
        super(context, set);
    }
    
    public TouchTrackingLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }
    
    @SuppressLint({ "ClickableViewAccessibility" })
    @Override
    public boolean onTouchEvent(final MotionEvent motionEvent) {
        // 0 is ACTION_DOWN and 1 is ACTION_UP. getAction is not masked, so pointer down/up events
        // carry an index and match neither case. The down point and release point are kept as int,
        // relative to this view, and moves are not recorded. The super result is returned, so
        // tracking alone never consumes the event.
        switch (motionEvent.getAction()) {
            case 0: {
                this.downX = (int)motionEvent.getX();
                this.downY = (int)motionEvent.getY();
                this.lastX = (int)motionEvent.getX();
                this.lastY = (int)motionEvent.getY();
                break;
            }
            case 1: {
                this.lastX = (int)motionEvent.getX();
                this.lastY = (int)motionEvent.getY();
                break;
            }
        }
        return super.onTouchEvent(motionEvent);
    }
}
