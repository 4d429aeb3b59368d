package widget;

/**
 * Listens to the actions of an action view.
 */
public interface ViewActionListener {
}
