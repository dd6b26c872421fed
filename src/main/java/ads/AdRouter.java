package ads;

import android.app.Activity;

import offerwall.SupersonicOfferwall;
import offerwall.TapjoyOfferwall;

import codec.StringDecoder;

public class AdRouter {
    private SupersonicOfferwall interstitialAd;
    private TapjoyOfferwall rewardedAd;

    public AdRouter(Activity activity) {
        interstitialAd = new SupersonicOfferwall(activity);
        rewardedAd = new TapjoyOfferwall(activity);
    }

    public void handleAction(String action) {
        if (action.equals(StringDecoder.decode(new byte[]{},
                ""))) {
            interstitialAd.loadAd();
        } else if (action.equals(StringDecoder.decode(new byte[]{},
                ""))) {
            rewardedAd.loadAd();
        }
    }
}
