// Stand-in for the AppLovin SDK's ad: one loaded ad, handed to the listeners.
package com.applovin.sdk;

public interface AppLovinAd {
}
