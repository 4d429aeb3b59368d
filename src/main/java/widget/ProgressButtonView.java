package widget;

/**
 * A call-to-action that shows download progress.
 */
public interface ProgressButtonView {
    void updateProgress(long progress, long max);
}
