// Stand-in for Google Mobile Ads (not served here): there is no ad network, so no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
