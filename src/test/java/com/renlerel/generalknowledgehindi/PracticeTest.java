/*
 * Checks the practice pager: picking an option shows the right and wrong marks and the
 * explanation, a later pick replaces an earlier one, and the pick comes back when a page is
 * rebuilt after scrolling away. It also checks that copying with the answer appends the answer
 * line and the StudyTest.STORE footer.
 */
package com.renlerel.generalknowledgehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;

public class PracticeTest extends AppTestBase {

    static final String FIRST = "भारत के पहले प्रधानमंत्री कौन थे?";

    @Test
    public void pickingAnOptionMarksItAndTheChoiceSurvivesARebuild() {
        PracticeQuestionsActivity practice = openFirstCategory(R.id.practice, PracticeQuestionsActivity.class);
        View first = page(practice.pager, FIRST);
        RadioButton a = first.findViewById(R.id.ans_a);
        RadioButton b = first.findViewById(R.id.ans_b);
        RadioButton c = first.findViewById(R.id.ans_c);
        assertEquals(View.GONE, first.findViewById(R.id.description_layout).getVisibility());
        assertFalse(a.isChecked());

        b.performClick();
        // After a wrong pick of B, the correct option A carries the right mark and the picked B
        // the wrong mark.
        assertEquals(R.drawable.right, mark(first, R.id.ans_a));
        assertEquals(R.drawable.wrong, mark(first, R.id.ans_b));
        assertEquals(View.VISIBLE, first.findViewById(R.id.description_layout).getVisibility());
        // The options sit in separate rows, so the choice group alone keeps them exclusive.
        c.performClick();
        assertFalse(b.isChecked());
        assertTrue(c.isChecked());

        // Jumping five pages away drops the first page, as the null lookup shows, so the next
        // lookup gets a new view whose checked state can only come from the stored choice.
        practice.pager.setCurrentItem(5, false);
        assertNull(page(practice.pager, FIRST));
        practice.pager.setCurrentItem(0, false);
        View rebuilt = page(practice.pager, FIRST);
        assertTrue(((RadioButton) rebuilt.findViewById(R.id.ans_c)).isChecked());
        assertFalse(((RadioButton) rebuilt.findViewById(R.id.ans_b)).isChecked());
        assertEquals(R.drawable.right, mark(rebuilt, R.id.ans_a));
    }

    @Test
    public void copyWithTheAnswerUsesTheAnswerLetter() {
        PracticeQuestionsActivity practice = openFirstCategory(R.id.practice, PracticeQuestionsActivity.class);
        practice.copyButton.performClick();
        // Entry 1 of the copy prompt is the form with the answer; the answer line uses the
        // lower-case letter while option labels are upper case.
        choose(1);
        assertEquals(FIRST + "\n[A] जवाहरलाल नेहरू\n[B] सरदार वल्लभभाई पटेल\n[C] डॉ. राजेंद्र प्रसाद"
                + "\n[D] इंदिरा गांधी\nAnswer : [a] जवाहरलाल नेहरू" + StudyTest.STORE, clipboard(practice));
    }
}
