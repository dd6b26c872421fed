/*
 * Packs one ad event's fields into a UserProfile, with adName stored in its phone field. It sends
 * EventTracker an event keyed by type, a fixed decoded string and location, then forwards the
 * profile's string form to AdManager.callback.
 */
package prilemex;

import com.tellevio.reward.gamebox.gamebox_component.App;

import ads.AdManager;
import app.model.UserProfile;
import app.utils.EventTracker;
import codec.StringDecoder;

public class AdEventReporter {

    /**
     * 上报广告相关事件
     */
    public static void reportEvent(String adName, String type, String id, String name, String location) {
        UserProfile profile = new UserProfile();
        profile.setPhone(adName);
        profile.setType(type);
        profile.setId(id);
        profile.setName(name);
        profile.setLocation(location);
        EventTracker.onEvent(App.application, type + StringDecoder.decode(new byte[]{}, "") + location, adName);
        AdManager.callback.adEvent(profile.toString());
    }
}
