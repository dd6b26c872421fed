/*
 * Shows an offerwall through AdSdkInitializer. The constructor turns tracking on, sets the user id
 * and initializes the offerwall ad type. loadAd then registers this object as the listener, opens
 * the progress dialog and shows the wall at once if it is already available. Otherwise showing
 * waits for onAvailabilityChanged(true). Every closing, failure or credit callback dismisses the
 * dialog.
 */
package offerwall;

import android.app.Activity;

import sdk.AdSdkInitializer;

import adcallback.OfferwallCallback;

import com.tellevio.reward.gamebox.GameBoxFlags;
import com.ironsource.adapters.supersonicads.SupersonicConfig;

import errors.AdError2;

import codec.StringDecoder;

import logging.Logger;

public class SupersonicOfferwall extends BaseOfferwall implements OfferwallCallback {
	
	private static String TAG = StringDecoder.decode(new byte[]{}, "");
	
	public SupersonicOfferwall(Activity activity) {
		super(activity);
		
		AdSdkInitializer.setTrackingEnabled(activity, true);
		SupersonicConfig.getConfigObj().setClientSideCallbacks(false);
		
        AdSdkInitializer.setUserId(GameBoxFlags.userId);
		
		AdSdkInitializer.initAd(activity, StringDecoder.decode(new byte[]{}, ""), AdSdkInitializer.AdType.OFFERWALL);
    	AdSdkInitializer.setTrackingEnabled(activity, true);
	}
	
	@Override
	public void loadAd() {
		super.loadAd();
		
        AdSdkInitializer.setUserId(GameBoxFlags.userId);
		
		// The listener is registered before the availability check, so an availability change that
		// comes later still reaches this object.
		AdSdkInitializer.setOfferwallListener(this);
		initDialog();
		
		if (AdSdkInitializer.isOfferwallAvailable()) {
			AdSdkInitializer.showOfferwall();
		}
	}
	
	@Override
	public void onAvailabilityChanged(boolean available) {
		// If availability becomes false, nothing happens and the progress dialog stays open.
		if (available) {
			AdSdkInitializer.showOfferwall();
			dismissDialog();
		}
	}
	
	@Override
	public void onClosed() {
		dismissDialog();
	}

	@Override
	public void onShowFailed(AdError2 error) {
		dismissDialog();
		Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getErrorMessage());
	}

	@Override
	public boolean onCredited(int activityCredits, int lastCredits, boolean completed) {
		dismissDialog();
		// Returns true for any credit report and does not use the credit counts.
		return true;
	}

	@Override
	public void onCreditFailed(AdError2 error) {
		Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + error.getErrorMessage());
		dismissDialog();
	}

	@Override
	public void onDismissed() {
		dismissDialog();
	}
	
}
