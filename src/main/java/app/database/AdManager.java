/*
 * Places Audience Network ads and, when a load fails and fallback is requested, loads the matching
 * AdMob ad instead. A banner goes straight into the given container. An interstitial is loaded
 * ahead of time into a field, and isInterstitialReady and showInterstitial later look at whichever
 * of the two fields holds a loaded ad. loadFbInterstitial therefore has to run first, and a
 * successful load does nothing, since the ad waits to be shown.
 */
package app.database;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Shows Audience Network ads; when one fails and the flag is set, AdMob's ad of the same kind is
 * tried in its place.
 */
public class AdManager {

    public final Activity activity;
    public InterstitialAd fbInterstitial;
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;

    public AdManager(Activity activity) {
        this.activity = activity;
    }

    public void showBanner(final RelativeLayout container, String fbPlacement, final String admobUnit,
                           final boolean admobFallback) {
        AdView banner = new AdView(activity, fbPlacement, AdSize.BANNER_HEIGHT_50);
        container.addView(banner);
        banner.setAdListener(new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                if (!admobFallback) {
                    return;
                }
                // Drops the failed Audience Network view so the container holds just the AdMob
                // banner.
                container.removeAllViews();
                com.google.android.gms.ads.AdView admobBanner = new com.google.android.gms.ads.AdView(activity);
                admobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                admobBanner.setAdUnitId(admobUnit);
                container.addView(admobBanner);
                admobBanner.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        banner.loadAd();
    }

    public void loadFbInterstitial(String fbPlacement, final String admobUnit, final boolean admobFallback) {
        // Each call replaces the previous interstitial. The AdMob one is created only inside the
        // error callback, so it stays null unless the Audience Network load fails with fallback
        // on.
        fbInterstitial = new InterstitialAd(activity, fbPlacement);
        fbInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                if (!admobFallback) {
                    return;
                }
                admobInterstitial = new com.google.android.gms.ads.InterstitialAd(activity);
                admobInterstitial.setAdUnitId(admobUnit);
                admobInterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }
        });
        fbInterstitial.loadAd();
    }

    public boolean isInterstitialReady() {
        return (fbInterstitial != null && fbInterstitial.isAdLoaded())
                || (admobInterstitial != null && admobInterstitial.isLoaded());
    }

    public void showInterstitial() {
        // Audience Network wins when both are loaded; when neither is, nothing is shown.
        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
            fbInterstitial.show();
        } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
            admobInterstitial.show();
        }
    }
}
