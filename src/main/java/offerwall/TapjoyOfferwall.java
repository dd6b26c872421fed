/*
 * Shows a Tapjoy offerwall placement. The constructor sets the user id and starts an asynchronous
 * connect. Only once connected does loadAd refresh the user id, open the progress dialog and
 * request placement content. The placement listener shows the content as soon as it is ready. It
 * closes the dialog when the request fails, when the content is shown or when it is dismissed.
 * After a dismissal it also sets an earned-currency listener and asks for the currency balance.
 */
package offerwall;

import android.app.Activity;

import com.tellevio.reward.gamebox.GameBoxFlags;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import codec.StringDecoder;

import logging.Logger;

import java.util.Hashtable;

public class TapjoyOfferwall extends BaseOfferwall {
	
	private static final String TAG = StringDecoder.decode(new byte[]{}, "");
	
	public TapjoyOfferwall(Activity activity) {
		super(activity);
		
		// The connect flags hold the user id next to a second fixed entry, and the user id is also
		// set directly on Tapjoy.
		Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
		connectFlags.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
		connectFlags.put(StringDecoder.decode(new byte[]{}, ""), GameBoxFlags.userId);
		Tapjoy.setUserID(GameBoxFlags.userId);
		Tapjoy.connect(activity.getApplication(), StringDecoder.decode(new byte[]{}, ""), connectFlags, new TJConnectListener() {
			@Override
			public void onConnectSuccess() {
				Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
			
			@Override
			public void onConnectFailure() {
				Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
		});
		
	}
	
	@Override
	public void loadAd() {
		super.loadAd();
		
		// Until the connect succeeds, a call does nothing and opens no dialog, so a load requested
		// too early is dropped without notice.
		if (Tapjoy.isConnected()) {
			
			Tapjoy.setUserID(GameBoxFlags.userId);
			
			initDialog();
			
			requestPlacement();
			
		}
		
	}
	
	private void requestPlacement() {
		// requestContent is chained on the returned placement, so the listener is attached before
		// the request starts.
		Tapjoy.getPlacement(StringDecoder.decode(new byte[]{}, ""), new TJPlacementListener() {
			
			@Override
			public void onRequestSuccess(TJPlacement placement) {
				Logger.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
			
			@Override
			public void onRequestFailure(TJPlacement placement, TJError error) {
				// A failed request closes the dialog that loadAd opened.
				dismissDialog();
				Logger.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
			
			@Override
			public void onContentReady(TJPlacement placement) {
				// Content is shown as soon as it is ready, and the dialog stays open until
				// onContentShow.
				placement.showContent();
				Logger.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
			
			@Override
			public void onContentShow(TJPlacement placement) {
				dismissDialog();
				Logger.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
			
			@Override
			public void onContentDismiss(
					TJPlacement placement) {
				// onContentShow may already have closed the dialog, and dismissDialog copes with
				// that by catching any error.
				dismissDialog();
				Logger.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
				// A new earned-currency listener is set on each dismissal, and then the balance is
				// requested.
				Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
					
					@Override
					public void onEarnedCurrency(String currencyName, int amount) {
					}
				});
				
				Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
					@Override
					public void onGetCurrencyBalanceResponse(String currencyName, int balance){}
					
					@Override
					public void onGetCurrencyBalanceResponseFailure(String error){}
				});
				
			}
			
			@Override
			public void onPurchaseRequest(TJPlacement placement,
					TJActionRequest request, String productId) {
				Logger.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
			
			@Override
			public void onRewardRequest(TJPlacement placement,
					TJActionRequest request, String itemId, int quantity) {
				Logger.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			}
		}).requestContent();
		
	}
	
	
	
}
