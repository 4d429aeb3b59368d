package config.holder;

/**
 * Settings of an action element.
 */
public class ElementConfigHolder {
}
