package com.normevex.views;

/**
 * The colours of the sign-in screen's title bar.
 */
public abstract class YmConfig {
    public static volatile int titleBarBgColor = 0xFF1E88E5;
    public static volatile int titleBarTextColor = 0xFFFFFFFF;

    public static int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public static int getTitleBarTextColor() {
        return titleBarTextColor;
    }
}
