/*
 * Writes debug, info and error messages to the Android log under one fixed tag, each prefixed with
 * the simple class name of the calling method, read from the stack. A shared level gates output by
 * enum order: a message prints only when the level is at or after its severity, and the default
 * ALL lets every message through.
 */
package com.raldador.templatesdk.re.core;

import android.util.Log;

public abstract class Logger {
    public static Level level;
    
    static {
        Logger.level = Level.ALL;
    }
    
    public static String getTag(final String className) {
        // Keeps what follows the last dot, so a.b.Foo gives Foo; with no dot, lastIndexOf gives -1
        // and the whole name is kept.
        return className.substring(className.lastIndexOf('.') + 1);
    }
    
    public static void debug(Object message) {
        if (Logger.level.compareTo(Level.DEBUG) < 0) {
            return;
        }
        if (message == null) {
            message = "<null>";
        }
        Log.d("YTNativeEvolution", getTag(new Throwable().getStackTrace()[1].getClassName()) + ": " + message);
    }
    
    public static void error(Object message) {
        if (Logger.level.compareTo(Level.ERROR) < 0) {
            return;
        }
        if (message == null) {
            message = "<null>";
        }
        Log.e("YTNativeEvolution", getTag(new Throwable().getStackTrace()[1].getClassName()) + ": " + message);
    }
    
    public static void info(Object message) {
        if (Logger.level.compareTo(Level.INFO) < 0) {
            return;
        }
        if (message == null) {
            message = "<null>";
        }
        Log.i("YTNativeEvolution", getTag(new Throwable().getStackTrace()[1].getClassName()) + ": " + message);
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
