/*
 * Receives a broadcast that carries a referrer string under a decoded extra key. A non-empty
 * referrer is parsed for five decoded query keys, and their present values are sent as an
 * analytics event; every extra is also logged. The referrer, cut to 1024 characters, is then saved
 * as a string preference, and AdManager.callback, if set, is told through onReceiveAdwords.
 */
package com.tellevio.reward.game.gamebox_component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import codec.StringDecoder;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.utils.DeviceUtil;
import app.utils.EventTracker;

import ads.AdManager;

public class GameBoxGPAnalyticsReceiver extends BroadcastReceiver {

    public static String referrerKey = StringDecoder.decode(new byte[]{}, "");

    @Override
    public void onReceive(Context context, Intent intent)  {
        if (intent.hasExtra(referrerKey)) {
            String referrer = intent.getStringExtra(referrerKey);
            if (!TextUtils.isEmpty(referrer)) {
                // Failures in tracking or in logging the extras are swallowed, so the referrer is
                // still stored and the callback still fires.
                try {
                    trackReferrer(context, referrer);
                    if (intent.getExtras() != null) {
                        Set<String> keys = intent.getExtras().keySet();
                        for (String key : keys) {
                            String value = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                // A null extra value throws here, and below KitKat a non-String
                                // value fails the cast; either case ends the logging loop through
                                // the catch.
                                value = intent.getExtras().get(key).toString();
                            } else {
                                value = (String) intent.getExtras().get(key);
                            }
                            if (!TextUtils.isEmpty(value)) {
                                Log.v(StringDecoder.decode(new byte[]{}, "") + key, value);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                if (referrer.length() > 1024) {
                    // A 1500-character referrer is stored as its first 1024 characters.
                    referrer = referrer.substring(0, 1024);
                }
                DeviceUtil.setStringPref(context, StringDecoder.decode(new byte[]{}, ""), referrer);
                if (AdManager.callback != null) {
                    AdManager.callback.onReceiveAdwords();
                }
            }
        }
    }

    private void trackReferrer(Context context, String referrer) {
        // A decoded prefix goes before the referrer so that its key=value pairs can be read with
        // getQueryParameter.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrer);
        List<String> refKeys = Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        // LinkedHashMap keeps the refKeys order in both the log and the event.
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String key : refKeys) {
            addParam(uri, key, params);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), entry.getKey() + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }
        EventTracker.onEvent(context, StringDecoder.decode(new byte[]{}, ""), params);
    }

    private void addParam(Uri uri, String key, Map<String, String> params) {
        String value = uri.getQueryParameter(key);
        // Absent or empty values are skipped, so params holds only the keys actually present.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
}
