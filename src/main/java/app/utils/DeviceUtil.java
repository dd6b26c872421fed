/*
 * Gathers device and environment facts for the rest of the app: the screen's short edge, density
 * and dp-to-pixel conversion, the current network's label, whether proxy-related system properties
 * are set, and whether any network interface name matches fixed patterns. The preference helpers
 * share one lazily created default SharedPreferences instance, so any of them can be called first.
 * A null context never reaches the store: the setters do nothing and the getters hand back the
 * caller's default. The state arrays at the end are constant attribute sets for building
 * state-list drawables.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import codec.StringDecoder;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Properties;

public class DeviceUtil {

    private static final String prefsName;
    /**
     * Filled by whichever preference helper first gets a non-null context and reused after that;
     * every getter and setter reads and writes this same default store.
     */
    private static SharedPreferences prefs;

    static {
        prefsName = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Picks the smaller of width and height for the reported orientation. For example, portrait
     * 1080x1920 returns 1080 and landscape 1920x1080 also returns 1080.
     */
    public static int getScreenShortEdge(Context context) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (Configuration.ORIENTATION_PORTRAIT == resources.getConfiguration().orientation) {
            if (displayMetrics.heightPixels > displayMetrics.widthPixels) {
                return displayMetrics.widthPixels;
            }
            return displayMetrics.heightPixels;
        } else if (Configuration.ORIENTATION_LANDSCAPE == resources.getConfiguration().orientation) {
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                return displayMetrics.heightPixels;
            }
            return displayMetrics.widthPixels;
        }
        // Reached when the orientation is neither portrait nor landscape; here width is returned
        // whatever its size.
        return displayMetrics.widthPixels;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static void setFloatPref(Context context, String key, float value) {
        if (context == null) {
            return;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // apply() updates the in-memory store at once and writes to disk in the background; the
        // setString and setBoolean helpers below work the same way.
        prefs.edit().putFloat(key, value).apply();
    }

    public static void setStringPref(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        prefs.edit().putString(key, value).apply();
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        prefs.edit().putBoolean(key, value).apply();
    }

    public static float getFloatPref(Context context, String key, float value) {
        if (context == null) {
            return value;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        // If the key holds a value of a different type, SharedPreferences throws a
        // ClassCastException rather than returning the default.
        return prefs.getFloat(key, value);
    }

    public static String getStringPref(Context context, String key, String value) {
        if (context == null) {
            return value;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return prefs.getString(key, value);
    }

    /**
     * The Boolean default is unboxed when it is passed to getBoolean, and the result is boxed
     * again.
     */
    public static Boolean getBooleanPref(Context context, String key, Boolean value) {
        if (context == null) {
            return value;
        }

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }

        return prefs.getBoolean(key, value);
    }

    public static int dpToPx(Context context, int dp) {
        // Scales by the display density and rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 is 27.5, which rounds to 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Null or empty input gives an empty string, so callers never receive null.
     */
    public static String normalizeSpaces(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }

        // Every match of the decoded regular expression becomes a single space, and the ends are
        // trimmed afterwards.
        return name.replaceAll(StringDecoder.decode(new byte[]{}, ""), " ").trim();
    }

    /**
     * Gives an empty string only when there is no context or no connectivity service. Otherwise it
     * always returns a label: a fixed one for Wi‑Fi, for other network types and for no active
     * network, and for mobile the cleaned extra info or a fixed label when that is blank.
     */
    public static String getNetworkName(Context context) {
        if (context == null) {
            return "";
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        if (cm == null) {
            return "";
        }

        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return StringDecoder.decode(new byte[]{}, "");
            }

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Extra info can be null, so it is normalized only when present. The emptiness
                // check below then covers both null and whitespace-only values.
                String name = info.getExtraInfo();
                if (name != null) {
                    name = normalizeSpaces(name);
                }

                if (TextUtils.isEmpty(name)) {
                    return StringDecoder.decode(new byte[]{}, "");
                } else {
                    return name;
                }
            } else {
                return StringDecoder.decode(new byte[]{}, "");
            }
        }

        return StringDecoder.decode(new byte[]{}, "");
    }

    public static boolean isProxy() {
        Properties properties = System.getProperties();
        String proxyHost = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String proxyPort = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String nonProxyHost = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));
        String nonProxyPort = properties.getProperty(StringDecoder.decode(new byte[]{}, ""));

        // True as soon as any one of the four looked-up system properties exists, whatever its
        // value.
        return proxyHost != null || proxyPort != null || nonProxyHost != null || nonProxyPort != null;
    }

    /**
     * Walks every network interface and stops at the first whose name contains either of two
     * decoded substrings or equals a third. A null name is treated as empty, so it matches only a
     * pattern that is itself empty.
     */
    public static boolean hasVpnInterface() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface interface1 = interfaces.nextElement();

                String name = interface1.getName();
                if (name == null) {
                    name = "";
                }

                if (name.contains(StringDecoder.decode(new byte[]{}, ""))|| name.equals(StringDecoder.decode(new byte[]{}, ""))|| name.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    return true;
                }
            }
        } catch (SocketException e) {
            // An enumeration failure is logged and falls through to false, so an error reads the
            // same as no match.
            Log.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        }

        return false;
    }

    /**
     * An empty set matches any state, so in a state list it belongs last as the fallback entry.
     */
    public static int[] stateNone = new int[] {};
    public static int[] statePressedEnabled = new int[] { android.R.attr.state_pressed,  android.R.attr.state_enabled };
    public static int[] statePressed = new int[] { android.R.attr.state_pressed };
    public static int[] stateSelected = new int[] { android.R.attr.state_selected };
    public static int[] stateChecked = new int[] { android.R.attr.state_checked };
    /**
     * A negative attribute id means the state must be absent, so this set matches views that are
     * not enabled.
     */
    public static int[] stateDisabled = new int[] { -android.R.attr.state_enabled };
    public static int[] stateEnabled = new int[] { android.R.attr.state_enabled };

}
