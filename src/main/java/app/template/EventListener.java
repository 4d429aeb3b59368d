/*
 * Receives each ad event as a category, an action and a Bundle of extras.
 */
package app.template;

import android.os.Bundle;

public interface EventListener {

    void onEvent(String category, String action, Bundle extra);
}
