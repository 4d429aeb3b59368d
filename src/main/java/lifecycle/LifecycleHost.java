package lifecycle;

import java.util.ArrayList;
import java.util.List;

import app.binding.ClickBinding;

/**
 * The listeners and click bindings of one shown ad.
 */
public class LifecycleHost {
    public final List<LifecycleListener> listeners = new ArrayList<>();

    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    public void addBinding(ClickBinding binding) {
        addListener(binding);
    }

    /**
     * Destroys every listener and binding, then forgets them.
     */
    public void destroy() {
        for (LifecycleListener listener : listeners) {
            listener.onDestroy();
        }
        listeners.clear();
    }
}
