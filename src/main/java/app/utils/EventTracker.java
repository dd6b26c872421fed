/*
 * Sends each analytics event to two sinks: MobclickAgent every time, and App.application.analytics
 * only when that field is non-null. Each overload turns its arguments into a Bundle for the second
 * sink. The label and the numeric value go under fixed decoded keys, and attribute maps are copied
 * entry by entry.
 */
package app.utils;

import android.content.Context;
import android.os.Bundle;

import com.tellevio.reward.gamebox.gamebox_component.App;
import com.umeng.analytics.MobclickAgent;

import codec.StringDecoder;

import java.util.Map;

public class EventTracker {

    public static void onEvent(Context context, String eventId, String label) {
        MobclickAgent.onEvent(context, eventId, label);
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, ""), label);
        if (App.application.analytics != null) {
            App.application.analytics.logEvent(eventId, bundle);
        }
    }

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
        if (App.application.analytics != null)
            App.application.analytics.logEvent(eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
        if (App.application.analytics != null) {
            Bundle bundle = new Bundle();
            // The attribute map is read only when the second sink exists, and every value is sent
            // as a string.
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            App.application.analytics.logEvent(eventId, bundle);
        }
    }

    /**
     * MobclickAgent receives both the attributes and the value. The second sink gets only the
     * value, under a decoded key, and the attributes are left out.
     */
    public static void onEventValue(Context context, String eventId, Map<String, String> attributes, int value) {
        MobclickAgent.onEventValue(context, eventId, attributes, value);
        if (App.application.analytics != null) {
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(new byte[]{}, ""), value);
            App.application.analytics.logEvent(eventId, bundle);
        }
    }
}
