/*
 * Wraps android.util.Log with methods for each level, taking a tag and a message, with or without
 * a Throwable. Each method that logs first checks DEBUG_ENABLED, so setting it to true turns
 * output on. debug(tag, msg) and verbose(msg) have empty bodies and stay silent either way.
 */
package app.util;

import android.util.Log;

public class Logger
{
    // While false, every logging call does nothing.
    public static final boolean DEBUG_ENABLED = false;
    
    public Logger() {
        super();
    }
    
    /**
     * This method has no body, so debug messages without a Throwable are dropped even when
     * DEBUG_ENABLED is true.
     */
    public static void debug(final String tag, final String msg) {
    }
    
    public static void debug(final String tag, final String msg, final Throwable t) {
        if (Logger.DEBUG_ENABLED) {
            Log.d(tag, msg, t);
        }
    }
    
    public static void error(final String tag, final String msg) {
        if (Logger.DEBUG_ENABLED) {
            Log.e(tag, msg);
        }
    }
    
    public static void error(final String tag, final String msg, final Throwable t) {
        if (Logger.DEBUG_ENABLED) {
            Log.e(tag, msg, t);
        }
    }
    
    public static void info(final String tag, final String msg) {
        if (Logger.DEBUG_ENABLED) {
            Log.i(tag, msg);
        }
    }
    
    public static void info(final String tag, final String msg, final Throwable t) {
        if (Logger.DEBUG_ENABLED) {
            Log.i(tag, msg, t);
        }
    }
    
    /**
     * This method takes no tag and has no body, so it never writes anything.
     */
    public static void verbose(final String msg) {
    }
    
    public static void verbose(final String tag, final String msg) {
        if (Logger.DEBUG_ENABLED) {
            Log.v(tag, msg);
        }
    }
    
    public static void verbose(final String tag, final String msg, final Throwable t) {
        if (Logger.DEBUG_ENABLED) {
            Log.v(tag, msg, t);
        }
    }
    
    public static void warn(final String tag, final String msg) {
        if (Logger.DEBUG_ENABLED) {
            Log.w(tag, msg);
        }
    }
    
    public static void warn(final String tag, final String msg, final Throwable t) {
        if (Logger.DEBUG_ENABLED) {
            Log.w(tag, msg, t);
        }
    }
    
    public static void wtf(final String tag, final String msg) {
        if (Logger.DEBUG_ENABLED) {
            Log.wtf(tag, msg);
        }
    }
    
    public static void wtf(final String tag, final String msg, final Throwable t) {
        if (Logger.DEBUG_ENABLED) {
            Log.wtf(tag, msg, t);
        }
    }
}
