package engine;

import android.os.Bundle;

/**
 * An event of a rendered ad: its category ("click", "lifecycle"), its action (for a click, the
 * element's id) and its values.
 */
public class AdEvent {
    public final String category;
    public final String action;
    public final Bundle extras;

    public AdEvent(String category, String action, Bundle extras) {
        this.category = category;
        this.action = action;
        this.extras = extras == null ? new Bundle() : extras;
    }
}
