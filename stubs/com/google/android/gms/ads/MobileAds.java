// Stand-in for Google Mobile Ads (not served here): there is no ad network, so no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
