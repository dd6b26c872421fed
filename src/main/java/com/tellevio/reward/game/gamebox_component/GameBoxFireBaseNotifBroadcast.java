/*
 * Handles the broadcasts fired when a pushed notification is tapped or dismissed. It reads an
 * integer event type and a string payload from intent extras whose keys are decoded once when the
 * class loads. Type 10 records a click event and opens GameBoxMainActivity with the payload, type
 * 11 only logs, and any other type does nothing.
 */
package com.tellevio.reward.game.gamebox_component;

import app.bootstrap.EventNames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tellevio.reward.gamebox.gamebox_component.App;
import com.tellevio.reward.gamebox.gamebox_component.GameBoxMainActivity;

import codec.StringDecoder;

import app.utils.EventTracker;
import logging.Logger;

public class GameBoxFireBaseNotifBroadcast extends BroadcastReceiver {

    public static String eventTypeKey = "";

    public static String eventDataKey = "";

    static {
        eventTypeKey = StringDecoder.decode(new byte[]{}, "");
        eventDataKey = StringDecoder.decode(new byte[]{}, "");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // -1 matches no case, so an intent without a type extra is ignored.
        int mEventType = -1;
        String mData = StringDecoder.decode(new byte[]{}, "");
        if (intent.hasExtra(eventDataKey)) {
            mData = intent.getStringExtra(eventDataKey);
        }
        if (intent.hasExtra(eventTypeKey)) {
            mEventType = intent.getIntExtra(eventTypeKey, -1);
        }
        switch (mEventType) {
            // notification tapped
            case 10:
                EventTracker.onEvent(App.application, EventNames.notificationClick, mData);
                Logger.debug(StringDecoder.decode(new byte[]{}, ""));
                startMainActivity(context, mData);
                break;
            // notification dismissed
            case 11:
                Logger.debug(StringDecoder.decode(new byte[]{}, ""));
                break;
        }
    }

    private void startMainActivity(Context context, String mData) {
        Intent intent = new Intent(context, GameBoxMainActivity.class);
        if (!TextUtils.isEmpty(mData)) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), mData);
        }
        // NEW_TASK is needed because a receiver's context is not an activity; CLEAR_TOP reuses an
        // existing GameBoxMainActivity and drops activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }
}
