package widget;

/**
 * A call-to-action that shows a text.
 */
public interface ButtonView {
    void setButtonText(String text);
}
