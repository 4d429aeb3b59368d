/*
 * A single callback for types that need an explicit setup step.
 */
package app.cache;

public interface Initializable {
    void initialize();
}
