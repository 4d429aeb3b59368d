package config.element;

/**
 * Settings of an animated element.
 */
public class ElementConfig {
}
