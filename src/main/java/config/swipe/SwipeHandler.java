package config.swipe;

/**
 * Settings of a swipe hint.
 */
public class SwipeHandler {
}
