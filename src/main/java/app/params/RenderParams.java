package app.params;

/**
 * Size of a render, in dp.
 */
public class RenderParams {
    public int width;
    public int height;

    public RenderParams(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
