// Stand-in for the AppLovin SDK's load listener: an ad received, or the error code of a failed load.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
