package app.widget;

import widget.ViewActionListener;

/**
 * A view that reports its actions to a listener.
 */
public interface ActionView {
    void setActionListener(ViewActionListener listener);
}
