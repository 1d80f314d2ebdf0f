/*
 * Checks the report form opened from the study pager: a valid report posted to the test server
 * closes the form with a thank-you toast, and the name and email are filled in next time. Invalid
 * input is rejected field by field before anything is posted. The failure case runs its own server
 * on the port the app posts to, answering status failed, so the form must stay open and show the
 * server's message.
 */
package com.renlerel.generalknowledgehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ReportTest extends AppTestBase {

    ReportActivity openReport(StudyQuestionsActivity study) {
        study.reportButton.performClick();
        return next(study, ReportActivity.class);
    }

    /**
     * kind is the radio id of the report category, or 0 to leave the group as it is; submit is
     * pressed last so each call is one attempt.
     */
    static void fill(ReportActivity report, String name, String email, String description, int kind) {
        report.nameInput.setText(name);
        report.emailInput.setText(email);
        report.descriptionInput.setText(description);
        if (kind != 0) {
            ((RadioButton) report.findViewById(kind)).setChecked(true);
        }
        report.submitButton.performClick();
    }

    @Test
    public void aCompleteReportReachesTheServerAndCloses() throws Exception {
        startServer();
        StudyQuestionsActivity study = openFirstCategory(R.id.study, StudyQuestionsActivity.class);
        ReportActivity report = openReport(study);
        fill(report, "Asha", "asha@example.com", "The year is wrong", R.id.answer);
        // The post completes asynchronously, so the test polls until the activity finishes instead
        // of asserting at once.
        waitFor(report::isFinishing);
        assertEquals("Thank you, your report has been received", ShadowToast.getTextOfLatestToast());
        // The server's line starting with "report " carries the posted form; fields are matched as
        // substrings, so key= only proves the field is present, and id=1 is the first question's
        // id.
        String received = serverOutput.stream().filter(line -> line.startsWith("report ")).findFirst().get();
        for (String field : new String[] {"category=Answer", "description=The year is wrong", "id=1", "name=Asha",
                "email=asha@example.com", "package=com.renlerel.generalknowledgehindi", "key="}) {
            assertTrue(received, received.contains(field));
        }

        // A second report from the same study screen starts with the saved name and email.
        ReportActivity again = openReport(study);
        assertEquals("Asha", again.nameInput.getText().toString());
        assertEquals("asha@example.com", again.emailInput.getText().toString());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsPostedAndAFailureKeepsIt() throws Exception {
        ReportActivity report = openReport(openFirstCategory(R.id.study, StudyQuestionsActivity.class));
        // Each rejected call fails on one field: a blank name, an email with no dot after the @,
        // an email with a space, then a blank description.
        fill(report, " ", "asha@example.com", "text", R.id.question);
        assertEquals("Required", report.nameInput.getError().toString());
        fill(report, "Asha", "asha@example", "text", R.id.question);
        assertEquals("Invalid email id", report.emailInput.getError().toString());
        fill(report, "Asha", "asha @example.com", "text", R.id.question);
        assertEquals("Invalid email id", report.emailInput.getError().toString());
        fill(report, "Asha", "asha@example.com", " ", R.id.question);
        assertEquals("Required", report.descriptionInput.getError().toString());
        // Errors are set anew on each submit, so the name error from the first call is gone once a
        // valid name was sent.
        assertNull(report.nameInput.getError());
        report.categoryGroup.clearCheck();
        fill(report, "Asha", "asha@example.com", "text", 0);
        assertEquals("Select any option", ShadowToast.getTextOfLatestToast());
        // Neither this submit nor the earlier rejected ones created a progress dialog.
        assertNull(report.progressDialog);

        // Every path gets a status of failed with a message; stop(0) in finally frees the port
        // even when an assertion fails.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 8088), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"failed\",\"message\":\"Try again later\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        try {
            fill(report, "Asha", "asha@example.com", "text", R.id.other);
            waitFor(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()));
            // A failed status shows the server's message and keeps the form open with its input.
            assertFalse(report.isFinishing());
        } finally {
            busy.stop(0);
        }
    }
}
