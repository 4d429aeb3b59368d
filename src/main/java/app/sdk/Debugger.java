package app.sdk;

import com.raldador.templatesdk.re.core.Logger;

/**
 * Debug mode of the template SDK: all logs, else info and above.
 */
public final class Debugger {
    public static void setDebugMode(boolean debug) {
        Logger.level = debug ? Logger.Level.ALL : Logger.Level.INFO;
    }
}
