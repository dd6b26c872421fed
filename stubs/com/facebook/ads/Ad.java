// Stand-in for the Facebook Audience Network SDK's ad type: what its callbacks name as the ad reporting.
package com.facebook.ads;

public interface Ad {
}
