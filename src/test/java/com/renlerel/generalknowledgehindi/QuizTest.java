/*
 * Walks test mode from category setup through TestQuestionsActivity to ResultActivity and
 * ResultAnswersActivity, and checks the rate prompt on the result screen. openTestSetup and start
 * are the two steps every flow test repeats: open the setup from the menu and run the main looper,
 * then press start and run pending tasks before the question list is read. The answered questions
 * reach the review screen through the static AdConfig.items, which the finish test checks by
 * identity. The rate test counts visits in the apprater preferences, which persist across the
 * activities it builds.
 */
package com.renlerel.generalknowledgehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import app.database.AdConfig;
import app.model.Question;

import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuizTest extends AppTestBase {

    /**
     * Indexed by the letter's position in "abcd", so option() maps answer letters a to d onto
     * radio ids; any other single letter gives index -1 and an exception.
     */
    static final int[] OPTIONS = {R.id.ans_a, R.id.ans_b, R.id.ans_c, R.id.ans_d};

    TestCategoryActivity openTestSetup() {
        MainActivity main = launch();
        main.findViewById(R.id.test).performClick();
        TestCategoryActivity setup = next(main, TestCategoryActivity.class);
        // Runs work posted to the main looper so the setup screen is settled before its list is
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        return setup;
    }

    TestQuestionsActivity start(TestCategoryActivity setup) {
        setup.startButton.performClick();
        TestQuestionsActivity test = next(setup, TestQuestionsActivity.class);
        runTasks();
        return test;
    }

    static RadioButton option(View page, String letter) {
        return page.findViewById(OPTIONS["abcd".indexOf(letter)]);
    }

    @Test
    public void tickedCategoriesLimitTheTestToThem() {
        TestCategoryActivity setup = openTestSetup();
        ListView list = setup.listView;
        // Rows: इतिहास (1), भारतीय राजव्यवस्था (4), भूगोल (2), विज्ञान (3).
        ((CheckBox) list.getChildAt(0)).performClick();
        ((CheckBox) list.getChildAt(1)).performClick();
        ((CheckBox) list.getChildAt(2)).performClick();
        ((CheckBox) list.getChildAt(1)).performClick();
        // Rows 0, 1 and 2 hold ids 1, 4 and 2; ticking all three and then unticking row 1 removes
        // 4 and leaves the ids in tick order.
        assertEquals(Arrays.asList(1, 2), setup.adapter.selectedCategoryIds);

        TestQuestionsActivity test = start(setup);
        // The ticked ids reach the test screen as a comma-joined string, and each of the 10
        // questions comes from one of them.
        assertEquals("1,2", test.categories);
        assertEquals(10, test.questions.size());
        for (Question question : test.questions) {
            assertTrue(question.categoryId == 1 || question.categoryId == 2);
        }
    }

    @Test
    public void noTickDrawsFromAllAndBackAsksFirst() {
        TestCategoryActivity setup = openTestSetup();
        TestQuestionsActivity test = start(setup);
        // With nothing ticked the setup warns by toast, the test sets noCategory and still draws
        // 10 questions.
        assertEquals("Random questions from All Categories will be shown", ShadowToast.getTextOfLatestToast());
        assertTrue(test.noCategory);
        assertEquals(10, test.questions.size());

        test.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit Test", shadowOf(exit).getTitle().toString());
        assertFalse(test.isFinishing());
        // Back only raises the dialog; the activity finishes once the positive button is pressed
        // and the looper runs the click.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(test.isFinishing());
    }

    @Test
    public void finishShowsTheResultAndTheAnswers() {
        TestQuestionsActivity test = start(openTestSetup());
        Question first = test.questions.get(0);
        // The first page gets its correct answer and the second a wrong one ('b' when the answer
        // is 'a', else 'a'), leaving eight unanswered.
        option(page(test.pager, first.questionText), first.answer).performClick();
        Question second = test.questions.get(1);
        option(page(test.pager, second.questionText), second.answer.equals("a") ? "b" : "a").performClick();
        test.finishButton.performClick();
        assertTrue(test.isFinishing());
        assertSame(test.questions, AdConfig.items);

        ResultActivity result = next(test, ResultActivity.class);
        // 1 correct of 10 gives 10% in the centre; the right and wrong answers take a slice of 1
        // each and the 8 unanswered the third.
        assertEquals("Result\n10%", result.chart.centerText.toString());
        List<PieEntry> slices = result.chart.data.dataSet.entries;
        assertEquals(3, slices.size());
        assertEquals(1f, slices.get(0).value, 0);
        assertEquals(1f, slices.get(1).value, 0);
        assertEquals(8f, slices.get(2).value, 0);

        result.answersButton.performClick();
        ResultAnswersActivity answers = next(result, ResultAnswersActivity.class);
        assertEquals(10, answers.pager.getAdapter().getCount());
        View page = page(answers.pager, second.questionText);
        // On the review page of the wrongly answered question the correct option is checked and
        // marked right, and every option is disabled.
        assertTrue(option(page, second.answer).isChecked());
        for (int id : OPTIONS) {
            assertFalse(page.findViewById(id).isEnabled());
        }
        assertEquals(R.drawable.right, mark(page, OPTIONS["abcd".indexOf(second.answer)]));
        // The review screen builds its interstitial with the shared placement from AdConfig.
        assertEquals(AdConfig.fbInterstitialPlacement, answers.adHelper.fbInterstitial.placementId);
        answers.onBackPressed();
        assertTrue(answers.isFinishing());
    }

    /** One visit to the result screen; returns the rate prompt if it showed. */
    androidx.appcompat.app.AlertDialog visitResult() {
        // Resetting the dialog record first means getLatestDialog can only return a dialog raised
        // by this visit, so null means no prompt.
        ShadowDialog.reset();
        Intent intent = new Intent().putExtra("total", 10).putExtra("attempted", 5).putExtra("correct", 3);
        Robolectric.buildActivity(ResultActivity.class, intent).setup();
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(androidx.appcompat.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratePromptFromTheFifthVisit() {
        // Seeds the static AdConfig.items with one default Question, since the result screen is
        // built here without running a test.
        AdConfig.items = new ArrayList<Question>(Arrays.asList(new Question()));
        SharedPreferences rater = launch().getSharedPreferences("apprater", 0);
        for (int visit = 1; visit < 5; visit++) {
            assertNull(visitResult());
        }
        // The fifth visit prompts; the negative button resets launch_count to 0, so the next
        // prompt again needs five visits.
        press(visitResult(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(0, rater.getLong("launch_count", -1));

        for (int visit = 1; visit < 5; visit++) {
            assertNull(visitResult());
        }
        // The neutral button sets dontshowagain, after which a further visit shows nothing.
        press(visitResult(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(rater.getBoolean("dontshowagain", false));
        assertNull(visitResult());

        // Clearing the file and setting launch_count to 4 makes the next visit the fifth; the
        // positive button also sets dontshowagain and opens the store page for the app's package.
        rater.edit().clear().putLong("launch_count", 4).commit();
        press(visitResult(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(rater.getBoolean("dontshowagain", false));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.renlerel.generalknowledgehindi", store.getDataString());
    }
}
