/*
 * Keeps the host activity and one progress dialog, which subclasses open with initDialog before
 * loading and close through dismissDialog once loading ends.
 */
package offerwall;

import android.app.Activity;
import android.app.Dialog;

import app.utils.DialogUtil;

public abstract class BaseOfferwall {
	
	public Activity activity;
	
	private Dialog mDialog;
	

	public BaseOfferwall(Activity activity) {
		this.activity = activity;
	}
	
	public void loadAd(){}
	
	public void initDialog() {
		mDialog = createDialog();
	}
	
	public void dismissDialog() {
		// Does nothing if initDialog was never called, and any error from dismissing is swallowed.
		if (mDialog != null) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {}
		}
	}
	
	private Dialog createDialog() {
		return DialogUtil.showProgressDialog(activity);
	}
}
