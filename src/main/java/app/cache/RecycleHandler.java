/*
 * Recycles resources on the calling thread. If a recycle triggers another recycle through this
 * object, the nested one is posted to the main looper instead, so recycles through this object do
 * not run inside one another.
 */
package app.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

public class RecycleHandler {
    private static final int MSG_RECYCLE = 1;
    public final Handler handler =
            new Handler(Looper.getMainLooper(), new MessageCallback());
    public boolean isRecycling;

    public static final class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == MSG_RECYCLE) {
                ((Resource<?>) message.obj).recycle();
                return true;
            }
            return false;
        }
    }

    public synchronized void recycleOrDefer(@NonNull Resource<?> resource) {
        // The flag is set while a recycle is running, so a reentrant call lands here and is
        // deferred as a MSG_RECYCLE message.
        if (isRecycling) {
            handler.obtainMessage(MSG_RECYCLE, resource).sendToTarget();
        } else {
            isRecycling = true;
            resource.recycle();
            isRecycling = false;
        }
    }
}
