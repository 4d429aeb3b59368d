// Stand-in for the Flutter engine's BinaryMessenger (io.flutter.plugin.common), which no registry
// serves: it keeps the handlers registered per channel name, so a host can reach them as the
// engine would.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
    public final Map<String, Object> handlers = new ConcurrentHashMap<>();

    public void setMessageHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public Object getMessageHandler(String channel) {
        return handlers.get(channel);
    }
}
