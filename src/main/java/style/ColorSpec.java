/*
 * Immutable holder of one packed ARGB int, exposed both as a field and through a getter.
 */
package style;

/**
 * A colour as ARGB.
 */
public class ColorSpec {
    public final int color;

    public ColorSpec(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
