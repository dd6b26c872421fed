// Stand-in for the mediation SDK's offerwall callback.
package adcallback;

import errors.AdError2;

public interface OfferwallCallback {

    void onAvailabilityChanged(boolean available);

    // The wall is on screen: whatever waited for it can go.
    void onDismissed();

    void onShowFailed(AdError2 error);

    boolean onCredited(int activityCredits, int lastCredits, boolean completed);

    void onCreditFailed(AdError2 error);

    // The wall was closed.
    void onClosed();
}
