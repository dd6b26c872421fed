/*
 * Reacts to a package broadcast: it takes the package name from the intent data and, when the
 * action equals a decoded string and AdManager.callback is set, passes the name to onPackageAdd.
 */
package com.tellevio.reward.game.gamebox_component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import codec.StringDecoder;

import ads.AdManager;

public class GameBoxPackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // strip the "package:" prefix of the data string
        String packageName = intent.getDataString().substring(8);
        if (StringDecoder.decode(new byte[]{}, "").equals(intent.getAction())) {
            if (AdManager.callback != null) {
                AdManager.callback.onPackageAdd(packageName);
            }
        }
    }
}
