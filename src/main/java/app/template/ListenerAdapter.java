/*
 * Wraps an EventListener as an Event so a template can dispatch to it.
 */
package app.template;

import app.dispatch.Event;

public final class ListenerAdapter implements Event {

    public final EventListener listener;

    public ListenerAdapter(EventListener listener) {
        this.listener = listener;
    }
}
