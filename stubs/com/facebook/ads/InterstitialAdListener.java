// Stand-in for Facebook Audience Network (not served here): there is no ad network, so no ad ever fills.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
}
