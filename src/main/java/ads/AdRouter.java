/*
 * Routes an action name to one of two offerwalls. Both are created up front with the same
 * activity. A name matching neither decoded value does nothing, and action must not be null.
 */
package ads;

import android.app.Activity;

import offerwall.SupersonicOfferwall;
import offerwall.TapjoyOfferwall;

import codec.StringDecoder;

public class AdRouter {
    private SupersonicOfferwall supersonicOfferwall;
    private TapjoyOfferwall tapjoyOfferwall;

    public AdRouter(Activity activity) {
        supersonicOfferwall = new SupersonicOfferwall(activity);
        tapjoyOfferwall = new TapjoyOfferwall(activity);
    }

    public void handleAction(String action) {
        if (action.equals(StringDecoder.decode(new byte[]{},
                ""))) {
            supersonicOfferwall.loadAd();
        } else if (action.equals(StringDecoder.decode(new byte[]{},
                ""))) {
            tapjoyOfferwall.loadAd();
        }
    }
}
