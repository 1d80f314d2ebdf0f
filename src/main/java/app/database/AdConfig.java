package app.database;

import app.model.Question;

import java.util.ArrayList;

/**
 * Ad ids, and the questions of the last finished test, which ResultActivity and
 * ResultAnswersActivity read.
 */
public class AdConfig {
    public static final String admobAppId = "ca-app-pub-3940256099942544~3347511713";
    public static final String admobBannerUnit = "ca-app-pub-3940256099942544/6300978111";
    public static final String admobInterstitialUnit = "ca-app-pub-3940256099942544/1033173712";
    public static final String fbBannerPlacement = "IMG_16_9_APP_INSTALL#YOUR_PLACEMENT_ID";
    public static final String fbInterstitialPlacement = "VID_HD_16_9_46S_APP_INSTALL#YOUR_PLACEMENT_ID";

    public static ArrayList<Question> items = new ArrayList<Question>();
}
