/*
 * A process-wide list of receivers. Receivers register and unregister, and send hands each message
 * to every registered receiver on the caller's thread.
 */
package util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages to the SDK's open ad Activities ("ActivityDes": close).
 */
public final class ActivityRecorder {
    public static final ActivityRecorder INSTANCE = new ActivityRecorder();
    /**
     * CopyOnWriteArrayList lets a receiver unregister during send without a
     * ConcurrentModificationException, because send iterates a snapshot.
     */
    public final List<Receiver> receivers = new CopyOnWriteArrayList<>();

    public interface Receiver {
        void onMessage(String message);
    }

    public static ActivityRecorder getInstance() {
        return INSTANCE;
    }

    public void register(Receiver receiver) {
        // Duplicates are kept, so a receiver registered twice gets each message twice.
        receivers.add(receiver);
    }

    public void unregister(Receiver receiver) {
        receivers.remove(receiver);
    }

    public void send(String message) {
        for (Receiver receiver : receivers) {
            receiver.onMessage(message);
        }
    }
}
