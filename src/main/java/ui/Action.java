package ui;

/**
 * A click action attached to an action row.
 */
public class Action {
}
