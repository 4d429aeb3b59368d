/*
 * Runs a repeating timer on the main thread. Each handled message calls onTimeout and schedules
 * the next message delayMillis later, until stop() removes the pending one. Player event codes
 * either stop the timer or restart it immediately.
 */
package app.video.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PlaybackController {

    public final int messageId = 1;
    public int delayMillis;
    public boolean enabled = true;
    public Handler handler;
    public TimeoutCallback callback;

    public PlaybackController(int delayMillis) {
        // Bound to the main looper, so onTimeout runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == messageId) {
                    if (!enabled)
                        return;
                    if (callback != null)
                        callback.onTimeout();
                    // Reschedules after the callback, so with 1000 ms the callback fires at 0,
                    // 1000 and 2000 ms, and so on.
                    PlaybackController.this.postDelayed();
                }
            }
        };
        this.delayMillis = delayMillis;
    }

    /**
     * Removing the pending message first keeps at most one queued, so repeated calls do not stack
     * timers.
     */
    public void dispatchNow() {
        cancelPending();
        handler.sendEmptyMessage(messageId);
    }

    /**
     * Takes effect at the next scheduling; a message already queued keeps its old delay.
     */
    public void setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
    }

    /**
     * The first group of codes halts the timer, and the second fires it at once and restarts the
     * cycle while enabled; other codes are ignored.
     */
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case -99016:
            case -99009:
            case -99008:
            case -99007:
                stop();
                break;
            case -99015:
            case -99014:
            case -99011:
            case -99010:
            case -99006:
            case -99005:
            case -99001:
                if (!enabled)
                    return;
                dispatchNow();
                break;
        }
    }

    public void setCallback(TimeoutCallback timeoutCallback) {
        this.callback = timeoutCallback;
    }

    public void stop() {
        cancelPending();
    }

    public final void postDelayed() {
        cancelPending();
        handler.sendEmptyMessageDelayed(messageId, delayMillis);
    }

    public final void cancelPending() {
        handler.removeMessages(messageId);
    }

    public interface TimeoutCallback {
        void onTimeout();
    }
}
