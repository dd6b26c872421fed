/*
 * Maps a numeric channel id to the matching interstitial adapter and builds a new instance per
 * call for the given placement.
 */
package ads.interstitial;

import android.content.Context;

import adcache.AbstractAdAdapter;
import adcache.AdapterFactory;

/**
 * Factory of interstitial ad
 */
public class InterstitialAdapterFactory extends AdapterFactory {

    @Override
    public AbstractAdAdapter createAdapter(Context context, int channelId, String placement) {
        AbstractAdAdapter interstitial = null;
        // Ids 3 and 18 match the ProviderMaps fields that the AdMob and DFP adapters read. Any id
        // not listed returns null, so callers must check the result.
        switch (channelId) {
            case 15:
                interstitial = new CustomInterstitialAdapter(context, placement);
                break;
            case 2:
                interstitial = new FacebookInterstitialAdapter(context, placement);
                break;
            case 3:
                interstitial = new AdmobInterstitial(context, placement);
                break;
            case 18:
                interstitial = new AdmobPublisherInterstitial(context, placement);
                break;
            case 9:
                interstitial = new AppLovinInterstitial(context, placement);
                break;
        }
        return interstitial;
    }
}
