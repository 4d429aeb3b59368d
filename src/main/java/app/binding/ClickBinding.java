/*
 * Turns a tap on a view into one handler call, passing the down and up events and the binding's
 * id, and then calls performClick on the view. The touch listener is attached in onVisible and
 * removed in onDestroy. downEvent carries the press from the down call to the up call.
 */
package app.binding;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import lifecycle.LifecycleListener;

/**
 * Reports taps on a view: the down and up events of a touch that ends inside the view.
 */
public class ClickBinding implements LifecycleListener, View.OnTouchListener {
    public final View view;
    public final Handler handler;
    public final String id;
    public MotionEvent downEvent;

    public interface Handler {
        void on(MotionEvent down, MotionEvent up, String id, Bundle extra);
    }

    public ClickBinding(View view, Handler handler, String id) {
        this.view = view;
        this.handler = handler;
        this.id = id;
    }

    @Override
    public void onVisible() {
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        view.setOnTouchListener(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Copied with obtain because the framework may reuse the event object after this
                // call returns.
                downEvent = MotionEvent.obtain(event);
                return true;
            case MotionEvent.ACTION_UP:
                // The up point is in view coordinates, so inside means 0 to width and 0 to height;
                // a release dragged outside fires nothing.
                if (downEvent != null && event.getX() >= 0 && event.getY() >= 0
                        && event.getX() <= v.getWidth() && event.getY() <= v.getHeight()) {
                    handler.on(downEvent, event, id, new Bundle());
                    // Returning true consumes every event, so the view's own click handling would
                    // not run without this call.
                    v.performClick();
                }
                downEvent = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                downEvent = null;
                return true;
            default:
                return true;
        }
    }
}
