package app.event;

/**
 * One timed template action: at {@code time} ms, {@code action} ("show" or "hide") on an element.
 */
public class EventItem {
    public final int time;
    public final String elementId;
    public final String action;

    public EventItem(int time, String elementId, String action) {
        this.time = time;
        this.elementId = elementId;
        this.action = action;
    }

    public String getElementId() {
        return elementId;
    }
}
