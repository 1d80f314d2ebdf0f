/*
 * Checks the study flow: the category list with question counts, the study pager with the correct
 * answer already checked and explained, paging by buttons and tab strip with toasts at both ends,
 * the share and copy texts, and leaving by back or up. STORE is the footer appended to shared and
 * copied text, and PracticeTest reuses it. The back test hands a copy of the shown questions to
 * AdConfig.items and checks that leaving puts a new empty list there instead of clearing the one
 * given.
 */
package com.renlerel.generalknowledgehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.database.AdConfig;
import app.model.Question;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StudyTest extends AppTestBase {

    static final String TAJ = "कथन: ताजमहल का निर्माण शाहजहाँ ने करवाया था।";
    static final String STORE = "\n Get more GK Questions\nhttp://play.google.com/store/apps/details?id="
            + "com.renlerel.generalknowledgehindi";

    @Test
    public void studyListsCategoriesAndPagesThroughMarkedAnswers() {
        MainActivity main = launch();
        // Two categories without questions each keep their own row.
        SQLiteDatabase db = db();
        // Two empty categories are added before the list opens, giving 6 rows instead of 4.
        db.execSQL("INSERT INTO category (name, description) VALUES ('कला', ''), ('खेल', '')");
        db.close();
        main.findViewById(R.id.study).performClick();
        StudyActivity list = next(main, StudyActivity.class);
        ListView listView = list.findViewById(R.id.list);
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("इतिहास", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.count)).getText().toString());
        assertEquals(6, listView.getAdapter().getCount());
        // The row at index 2 is a category with no questions, so its count text is "0" rather than
        // a missing value.
        assertEquals("0", ((TextView) listView.getAdapter().getView(2, null, listView).findViewById(R.id.count)).getText().toString());

        // The first row opens its questions; runTasks runs pending work before the title and page
        // count are read.
        listView.performItemClick(null, 0, 0);
        StudyQuestionsActivity study = next(list, StudyQuestionsActivity.class);
        runTasks();
        assertEquals("इतिहास", study.getSupportActionBar().getTitle());
        assertEquals(6, study.pager.getAdapter().getCount());
        View first = page(study.pager, "भारत के पहले प्रधानमंत्री कौन थे?");
        // Study mode checks the correct option and shows both marks and the explanation without
        // any click.
        assertTrue(((RadioButton) first.findViewById(R.id.ans_a)).isChecked());
        assertEquals(R.drawable.right, mark(first, R.id.ans_a));
        assertEquals(R.drawable.wrong, mark(first, R.id.ans_b));
        assertEquals(View.VISIBLE, first.findViewById(R.id.description_layout).getVisibility());

        // Previous on the first page and next on the last only toast and do not wrap; a tab press
        // moves the pager, and tab labels count from 1, so index 5 reads "6".
        study.previousButton.performClick();
        assertEquals("First Page", ShadowToast.getTextOfLatestToast());
        study.nextButton.performClick();
        assertEquals(1, study.pager.getCurrentItem());
        assertTrue(study.tabStrip.tabsContainer.getChildAt(1).isSelected());
        study.tabStrip.tabsContainer.getChildAt(5).performClick();
        assertEquals(5, study.pager.getCurrentItem());
        assertEquals("6", ((TextView) study.tabStrip.tabsContainer.getChildAt(5)).getText().toString());
        study.nextButton.performClick();
        assertEquals("Last Page", ShadowToast.getTextOfLatestToast());
        // The two-option question hides the rows of C and D.
        assertEquals(View.GONE, page(study.pager, TAJ).findViewById(R.id.layout_c).getVisibility());
    }

    @Test
    public void shareAndCopyTellTheAnswerOnlyWhenAsked() {
        StudyQuestionsActivity study = openFirstCategory(R.id.study, StudyQuestionsActivity.class);
        // Page 5 is the two-option question, so the shared text lists only A and B; entry 1 of the
        // prompt adds the answer line and entry 0, used for copy, leaves it out.
        study.pager.setCurrentItem(5);
        study.shareButton.performClick();
        choose(1);
        Intent sent = shadowOf(study).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(TAJ + "\n[A] सत्य\n[B] असत्य\nAnswer : [a] सत्य" + STORE, sent.getStringExtra(Intent.EXTRA_TEXT));

        study.copyButton.performClick();
        choose(0);
        assertEquals(TAJ + "\n[A] सत्य\n[B] असत्य" + STORE, clipboard(study));
    }

    @Test
    public void backAndUpClearTheHandedOnQuestionsAndLeave() {
        StudyQuestionsActivity study = openFirstCategory(R.id.study, StudyQuestionsActivity.class);
        // A copy is handed on so the size check can show that leaving replaced AdConfig.items
        // rather than emptying this list.
        ArrayList<Question> shown = new ArrayList<Question>(study.questions);
        AdConfig.items = shown;
        assertEquals(AdConfig.fbInterstitialPlacement, study.adManager.fbInterstitial.placementId);
        // With no interstitial ready, back finishes the activity directly.
        assertFalse(study.adManager.isInterstitialReady());
        study.onBackPressed();
        assertTrue(study.isFinishing());
        assertNotSame(shown, AdConfig.items);
        assertEquals(0, AdConfig.items.size());
        assertEquals(6, shown.size());

        StudyQuestionsActivity again = openFirstCategory(R.id.study, StudyQuestionsActivity.class);
        // Up navigation leaves the same way as back.
        again.onSupportNavigateUp();
        assertTrue(again.isFinishing());
    }
}
