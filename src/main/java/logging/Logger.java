/*
 * Thin static wrappers over android.util.Log. The one-argument forms use the fixed tag GameBox.
 */
package logging;

import android.util.Log;

public class Logger {
    private static final String TAG = "GameBox";

    /**
     * The verbose, log, debug and error names below are aliases that forward to v, d and e.
     */
    public static void v(String msg) { Log.v(TAG, msg); }
    public static void v(String tag, String msg) { Log.v(tag, msg); }
    public static void d(String msg) { Log.d(TAG, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void e(String msg) { Log.e(TAG, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    /**
     * verbose maps to v, log and debug map to d, and error maps to e.
     */
    public static void verbose(String msg) { v(msg); }
    public static void verbose(String tag, String msg) { v(tag, msg); }
    public static void log(String msg) { d(msg); }
    public static void log(String tag, String msg) { d(tag, msg); }
    public static void error(String msg) { e(msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void debug(String msg) { d(msg); }
    public static void debug(String tag, String msg) { d(tag, msg); }
}
