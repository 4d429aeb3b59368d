package app.dispatch;

/**
 * Something handed to a rendered template's elements.
 */
public interface Event {
}
