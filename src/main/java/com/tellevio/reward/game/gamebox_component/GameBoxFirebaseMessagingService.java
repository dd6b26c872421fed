/*
 * Turns incoming Firebase data messages into system notifications. Each message's data map is
 * parsed with Gson into an AdUnitConfig and tracked as a push-receive event. It is shown unless
 * its type equals a decoded string or a stored boolean preference is false. showNotification picks
 * the title and text for the device locale and wires tap and dismiss PendingIntents to
 * GameBoxFireBaseNotifBroadcast with event types 10 and 11. It also derives the notification id
 * from the type, so a later message of the same type replaces the earlier one.
 */
package com.tellevio.reward.game.gamebox_component;

import app.bootstrap.EventNames;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.tellevio.reward.game.AppHolder;
import com.tellevio.reward.gamebox.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import codec.StringDecoder;

import app.utils.DeviceUtil;
import app.utils.EventTracker;

import adunit.AdUnitConfig;

public class GameBoxFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The Umeng session calls bracket the handling, and because the try below swallows every
        // exception, onPause still runs when parsing or display fails.
        MobclickAgent.onResume(this);
        super.onMessageReceived(remoteMessage);
        try {
            // The data map's toString form is handed to Gson; if parsing or any later step throws,
            // the message is dropped silently with no notification.
            AdUnitConfig adUnitConfig = AppHolder.gson.fromJson(remoteMessage.getData().toString(), AdUnitConfig.class);
            EventTracker.onEvent(this, EventNames.pushReceive, adUnitConfig.getType());
            if (!TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), adUnitConfig.getType())) {
                // A missing preference counts as enabled because the default is true.
                boolean notificationEnabled = DeviceUtil.getBooleanPref(this, StringDecoder.decode(new byte[]{}, ""), true);
                if (notificationEnabled)
                    showNotification(adUnitConfig);
            }
        } catch (Exception e) {
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }


    private void showNotification(AdUnitConfig adUnitConfig) {
        NotificationManager manager = (NotificationManager) getSystemService(StringDecoder.decode(new byte[]{}, ""));
        // The random id is the fallback if computing the id from the type throws, for example when
        // the type is null.
        Random generator = new Random(System.nanoTime());
        int id = generator.nextInt();
        try {
            id = notificationId(adUnitConfig);
        } catch (Exception e) {
        }
        // The package name serves as the channel id both for the builder and for the channel
        // created below on Android 8+.
        String channelId = getPackageName();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setContentTitle(localize(adUnitConfig.getExtras()))
                .setContentText(localize(adUnitConfig.getParams()))
                .setContentIntent(createContentIntent(this, adUnitConfig.getType()))
                .setDeleteIntent(createDeleteIntent(this))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // If the launcher icon is not a BitmapDrawable, the cast throws and the chain
                // stops, which leaves the earlier small icon and sets no large icon or color.
                builder.setLargeIcon(((BitmapDrawable) android.support.v4.content.ContextCompat.getDrawable(this, R.mipmap.ic_launcher)).getBitmap())
                        .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .setSmallIcon(R.drawable.notify_small);
            } catch (Exception e) {}
        }

        // play sound only after 7 o'clock
        if(java.util.Calendar.getInstance().get(Calendar.HOUR_OF_DAY)>7) {
            // From hour 8 onward the default sound plays; at 07:59 HOUR_OF_DAY is 7, so the
            // notification is silent.
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8+ the channel must exist before notify, or the notification is not
            // shown.
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    getString(com.ads.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);

            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }

        Notification notification = builder.build();
        // hashCode can be negative, and such ids are swapped for a fresh random int, so those
        // messages no longer replace one another.
        if(id < 0) {
            id = new Random(System.nanoTime()).nextInt();
        }
        manager.notify(id, notification);
    }

    /**
     * The same type string gives the same id every time, so notify replaces notifications of one
     * type instead of stacking them.
     */
    public static int notificationId(AdUnitConfig adUnitConfig){
        return adUnitConfig.getType().hashCode();
    }

    private PendingIntent createContentIntent(Context context, String ProductName) {
        Intent intent = new Intent();
        intent.setClass(context, GameBoxFireBaseNotifBroadcast.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), 10);
        if (ProductName != null) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, ""), ProductName);
        }
        // Using the current time as the request code keeps each PendingIntent distinct, and
        // FLAG_CANCEL_CURRENT drops any matching older one so its extras are fresh.
        return PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createDeleteIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GameBoxFireBaseNotifBroadcast.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), 11);
        // Adding 1 keeps this request code apart from the content intent's when both read the same
        // millisecond.
        return PendingIntent.getBroadcast(context, (int) (System.currentTimeMillis() + 1), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    // picks the text for the full locale, then the language, then the fallback key
    private String localize(Map<String, String> maps) {
        if (maps == null) {
            return null;
        }

        if (maps.isEmpty()) {
            return null;
        }

        Locale locale = Locale.getDefault();
        // For a US English default locale, lang is "en_us" and simpleLang is "en"; the full key
        // wins, then the language, then the decoded fallback key, and otherwise the result is an
        // empty string.
        String lang = locale.toString().toLowerCase();
        String simpleLang = locale.getLanguage();

        return maps.containsKey(lang) ? maps.get(lang) : maps.containsKey(simpleLang) ? maps.get(simpleLang) : maps.containsKey(StringDecoder.decode(new byte[]{}, "")) ? maps.get(StringDecoder.decode(new byte[]{}, "")) : "";

    }

}
