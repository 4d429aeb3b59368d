/*
 * Listens to a view's window focus between onVisible and onDestroy and turns it into two
 * callbacks. onVisible registers the listener and reports focus the view already has. onDestroy
 * unregisters it, so the two are meant to be called as a pair.
 */
package lifecycle;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the window focus of a view's window while the ad is shown.
 */
public class ViewObserver implements LifecycleListener, ViewTreeObserver.OnWindowFocusChangeListener {
    public final View view;
    public final Callback2 callback;

    public interface Callback2 {
        void onWindowHasFocus();

        void onWindowLostFocus();
    }

    public ViewObserver(View view, Callback2 callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public void onVisible() {
        view.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        // The focus listener only hears changes, so a window that already has focus is reported
        // here, otherwise the callback would wait for the next focus change.
        if (view.hasWindowFocus()) {
            callback.onWindowHasFocus();
        }
    }

    @Override
    public void onDestroy() {
        // Removing the listener stops callbacks from reaching an ad that has been destroyed.
        view.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            callback.onWindowHasFocus();
        } else {
            callback.onWindowLostFocus();
        }
    }
}
