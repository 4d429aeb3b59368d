package app.render;

/**
 * A part of a rendered ad that holds views or listeners until it is destroyed.
 */
public interface Element {
    void onDestroy();
}
