/*
 * Drives start-up through MainActivity and checks what it leaves behind: the update_required
 * preference, the bundled question bank read through DataAdapter, and the activities the menu
 * buttons start. The interval test calls syncedHoursAgo before each fresh launch, so each loop
 * pass sees only its own sync age.
 */
package com.renlerel.generalknowledgehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.database.DataAdapter;

import org.junit.Test;

public class LaunchTest extends AppTestBase {

    @Test
    public void splashCopiesTheDatabaseStoresTheFlagAndOpensTheMenu() {
        MainActivity main = launch();
        // The shipped sync time is months old.
        assertTrue(main.app.getPreferences().getBoolean("update_required", false));
        DataAdapter bank = new DataAdapter(main).open();
        // Sums category ids 1 to 4 of the bundled bank; 21 is also the question count UpdateTest
        // expects when no sync succeeds.
        assertEquals(21, bank.getQuestionsByCategory(1).size() + bank.getQuestionsByCategory(2).size()
                + bank.getQuestionsByCategory(3).size() + bank.getQuestionsByCategory(4).size());
    }

    @Test
    public void menuOpensStudyPracticeAndTest() {
        MainActivity main = launch();
        main.findViewById(R.id.study).performClick();
        Intent study = shadowOf(main).getNextStartedActivity();
        assertEquals(StudyActivity.class.getName(), study.getComponent().getClassName());
        assertEquals("study", study.getStringExtra("type"));
        main.findViewById(R.id.practice).performClick();
        assertEquals("practice", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
        main.findViewById(R.id.test).performClick();
        assertEquals(TestCategoryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updateIsRequiredOnlyAfterMoreThanFortyEightHours() throws Exception {
        // The cases bracket the limit: 48 h still gives false and 49 h the first true, so the
        // check is strictly greater than 48 hours.
        long[] hours = {1, 48, 49, 72};
        boolean[] required = {false, false, true, true};
        for (int i = 0; i < hours.length; i++) {
            syncedHoursAgo(hours[i]);
            MainActivity main = launch();
            // The hour count goes into the failure message so a failing pass names its case.
            assertEquals(hours[i] + " h", required[i], main.app.getPreferences().getBoolean("update_required", false));
            // The menu asks the server only when an update is required.
            assertEquals(required[i], main.dataAdapter != null);
        }
    }
}
