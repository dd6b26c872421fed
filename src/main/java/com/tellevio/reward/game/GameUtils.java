/*
 * Static helpers the game calls for device and app facts, logging, toasts and a forced update
 * prompt. Most of them read through App.application, so they need the Application's onCreate to
 * have run first. The update dialog also needs AdManager.INSTANCE, an activity. Toasts and the
 * dialog are posted to the main thread, so callers may be on any thread. The install id is made
 * once and kept in private shared preferences. Version and channel lookups fall back to empty
 * values when the package manager can't answer.
 */
package com.tellevio.reward.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.tellevio.reward.gamebox.gamebox_component.App;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

import ads.AdManager;
import app.utils.DeviceUtil;
import app.utils.NetworkUtils;
import logging.Logger;

/** Device and app facts, logs, toasts and the update dialog, for the game. */
public class GameUtils {
    /**
     * Preferences file that holds the install id for getUmid.
     */
    private static final String PREFS = "game_utils";
    private static final String KEY_INSTALL_ID = "install_id";
    /**
     * Manifest meta-data key read by getChannel.
     */
    private static final String CHANNEL_META = "UMENG_CHANNEL";
    /**
     * Paths checked by isRoot; a single existing file is enough.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static void logVerbose(String msg) {
        Logger.v(msg);
    }

    public static void logDebug(String msg) {
        Logger.d(msg);
    }

    public static void showToast(final String msg) {
        // Posting to the main looper lets callers on any thread show a toast, and the application
        // context outlives any activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(App.application, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Tells the user to update: the dialog's button opens this app's store page. */
    public static void update(final String message) {
        // Without an activity there is no window for the dialog, so nothing is shown.
        final Activity activity = AdManager.INSTANCE;
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog can't be cancelled by back or an outside touch; its one button opens
                // this app's store page.
                new AlertDialog.Builder(activity)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = NetworkUtils.getMarketIntent(activity, activity.getPackageName());
                                // getMarketIntent returns null only when the activity or the
                                // package name is null.
                                if (intent != null) {
                                    activity.startActivity(intent);
                                }
                            }
                        })
                        .show();
            }
        });
    }

    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        // With no su binary present, a build signed with test keys also counts as rooted.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean isVpn() {
        return DeviceUtil.hasVpnInterface();
    }

    public static boolean isProxy() {
        return DeviceUtil.isProxy();
    }

    public static String getAid() {
        String aid = Settings.Secure.getString(App.application.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns an empty string instead of null when the setting is missing.
        return aid == null ? "" : aid;
    }

    /** An id made at the first call and kept for this install. */
    public static String getUmid() {
        SharedPreferences prefs = App.application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTALL_ID, null);
        // On the first call a random UUID is made and stored. apply writes in the background, but
        // later reads in this process already see the value. The id lasts until the app's data is
        // cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }

    public static String getVersion() {
        PackageInfo info = getPackageInfo();
        // Gives an empty string here, and 0 in getVersionCode, when this package's info can't be
        // read.
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getNetworkType() {
        return DeviceUtil.getNetworkName(App.application);
    }

    /** The channel the build was made for, from the manifest's meta-data. */
    public static String getChannel() {
        try {
            ApplicationInfo info = App.application.getPackageManager()
                    .getApplicationInfo(App.application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_META) != null) {
                // String.valueOf lets a numeric meta-data value come back as text.
                return String.valueOf(info.metaData.get(CHANNEL_META));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(e.toString());
        }
        // Empty when the key is absent or the lookup failed.
        return "";
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 fetch only the basic package info, which already holds the version name and
            // code.
            return App.application.getPackageManager().getPackageInfo(App.application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
