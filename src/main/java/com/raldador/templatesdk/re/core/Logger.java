package com.raldador.templatesdk.re.core;

import android.util.Log;

public abstract class Logger {
    public static Level level;
    
    static {
        Logger.level = Level.ALL;
    }
    
    /**
     * Keeps the text after the last '.', so "a.b.Foo" gives "Foo". With no dot, lastIndexOf
     * returns -1 and the whole string is kept.
     */
    public static String getTag(final String s) {
        return s.substring(s.lastIndexOf(46) + 1);
    }
    
    public static void debug(final Object o) {
        // Levels compare in declaration order. A message prints only when the current level is at
        // or above its own, so ALL prints all three kinds and OFF prints none.
        if (Logger.level.compareTo(Level.DEBUG) < 0) {
            return;
        }
        Object o2 = o;
        if (o == null) {
            o2 = "<null>";
        }
        // Stack index 1 is the method that called debug, so the tag names the calling class.
        Log.d("YTNativeEvolution", getTag(new Throwable().getStackTrace()[1].getClassName()) + ": " + o2);
    }
    
    public static void error(final Object o) {
        if (Logger.level.compareTo(Level.ERROR) < 0) {
            return;
        }
        Object o2 = o;
        if (o == null) {
            o2 = "<null>";
        }
        Log.e("YTNativeEvolution", getTag(new Throwable().getStackTrace()[1].getClassName()) + ": " + o2);
    }
    
    public static void info(final Object o) {
        if (Logger.level.compareTo(Level.INFO) < 0) {
            return;
        }
        Object o2 = o;
        if (o == null) {
            o2 = "<null>";
        }
        Log.i("YTNativeEvolution", getTag(new Throwable().getStackTrace()[1].getClassName()) + ": " + o2);
    }
    
    public enum Level
    {
        OFF, 
        FATAL, 
        ERROR, 
        WARN, 
        INFO, 
        DEBUG, 
        TRACE, 
        ALL;
    }
}
