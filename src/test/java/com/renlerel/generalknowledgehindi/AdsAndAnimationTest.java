/*
 * Checks which ad networks each screen ends up showing. It also checks that PhaseAnimator moves
 * phaseY from 0 to 1 along an eased curve within its duration.
 */
package com.renlerel.generalknowledgehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import app.animation.PhaseAnimator;
import app.database.AdConfig;

import java.time.Duration;

import org.junit.Test;

public class AdsAndAnimationTest extends AppTestBase {

    @Test
    public void bannersFallBackToAdMobOnlyWhenAskedAndNoInterstitialIsReady() {
        MainActivity main = launch();
        ViewGroup mainBanner = main.findViewById(R.id.adViewContainer);
        assertEquals(1, mainBanner.getChildCount());
        // The main menu asks for no fallback, so the Audience Network banner stays.
        assertEquals(AdConfig.fbBannerPlacement, ((com.facebook.ads.AdView) mainBanner.getChildAt(0)).placementId);

        PracticeQuestionsActivity practice = openFirstCategory(R.id.practice, PracticeQuestionsActivity.class);
        ViewGroup banner = practice.findViewById(R.id.adViewContainer);
        assertEquals(1, banner.getChildCount());
        // In practice the Audience Network banner failed and was replaced, so the only child is
        // AdMob's.
        com.google.android.gms.ads.AdView admob = (com.google.android.gms.ads.AdView) banner.getChildAt(0);
        assertEquals(AdConfig.admobBannerUnit, admob.adUnitId);
        assertEquals(AdConfig.fbInterstitialPlacement, practice.adManager.fbInterstitial.placementId);
        assertEquals(AdConfig.admobInterstitialUnit, practice.adManager.admobInterstitial.adUnitId);
        // Neither interstitial has loaded, yet back must still finish the screen.
        assertFalse(practice.adManager.isInterstitialReady());
        practice.onBackPressed();
        assertTrue(practice.isFinishing());
    }

    /**
     * A field so the listener lambda can read the animator being assigned to it.
     */
    PhaseAnimator animator;

    @Test
    public void phaseAnimatorEasesPhaseYFromZeroToOne() {
        // Counts all updates, and separately those inside the checked window; an array so the
        // lambda can change them.
        int[] frames = {0, 0};
        long start = SystemClock.uptimeMillis();
        animator = new PhaseAnimator(animation -> {
            frames[0]++;
            long played = SystemClock.uptimeMillis() - start;
            // Eased: a fifth to a quarter of the time gives far less than that share of the way.
            if (played >= 200 && played <= 250) {
                // A cubic ease-in gives 0.032 at 0.2 and 0.0625 at 0.25 of the time, both under
                // 0.1; linear would give 0.2 to 0.25.
                assertTrue(animator.phaseY > 0 && animator.phaseY < 0.1f);
                frames[1]++;
            }
        });
        animator.animate(1000);
        // Runs the looper 100 ms past the 1000 ms duration so the last frame lands.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1f, animator.phaseY, 0);
        assertTrue(frames[0] > 10 && frames[1] > 0);
    }
}
