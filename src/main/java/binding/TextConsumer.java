/*
 * A sink for text: implementers receive it through setContent.
 */
package binding;

public interface TextConsumer {
    void setContent(String content);
}
