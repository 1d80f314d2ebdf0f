/*
 * Shared Robolectric base that launches the app through its splash screen and offers steps for
 * driving it. AsyncTask work is held in a paused executor until runTasks releases it, and
 * activities are followed by reading the next started intent. A local quiz server can run as a
 * child process on port 8088. Each test gets a fresh executor and question list first, and its
 * server is stopped afterwards.
 */
package com.renlerel.generalknowledgehindi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.database.AdConfig;
import app.database.DatabaseHelper;
import app.model.Question;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the app as the launcher does and drives it, with the server stand-in when a test asks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    PausedExecutorService executor;
    Process server;
    /**
     * Thread-safe, as the reader thread appends while the test reads.
     */
    final List<String> serverOutput = new CopyOnWriteArrayList<>();

    @Before
    public void setUpTasks() {
        executor = new PausedExecutorService();
        // AsyncTasks now queue here instead of running, until runTasks.
        ShadowPausedAsyncTask.overrideExecutor(executor);
        // A static list, reset so no test sees questions left by an earlier one.
        AdConfig.items = new ArrayList<Question>();
    }

    @After
    public void stopServer() throws Exception {
        if (server != null) {
            server.destroy();
            // Waits for the process to exit so port 8088 is free for the next test.
            server.waitFor();
        }
    }

    /** Runs the background half of every AsyncTask, then the main thread's part. */
    void runTasks() {
        // Background work first, so its onPostExecute is posted before the looper is idled.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SplashActivity, its 2 s and its task; returns the MainActivity it opened. */
    MainActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the paused clock past the splash delay so its pending step runs.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        runTasks();
        return next(splash, MainActivity.class);
    }

    /** Builds the activity that from started last, checking its class. */
    <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the intent off the started-activity queue, so repeated calls walk the activities
        // in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Copies the shipped DB, as the first start does, and sets its sync time to hours ago. */
    void syncedHoursAgo(long hours) throws Exception {
        // The file must exist before db() opens it directly.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).checkAndCopyDatabase();
        // Same text form that MainActivity stamps; hours 25 gives a time 25 hours before now.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)));
        SQLiteDatabase db = db();
        db.execSQL("UPDATE sync SET time = ?", new Object[] {time});
        db.close();
    }

    SQLiteDatabase db() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DB_NAME);
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /** Starts stubs/server/QuizServer.java where App.getUrl() points and waits until it listens. */
    void startServer() throws Exception {
        // Runs the single source file with the java launcher on port 8088. stderr is merged so one
        // reader sees both streams.
        server = new ProcessBuilder("java", "stubs/server/QuizServer.java", "8088").redirectErrorStream(true).start();
        // Drains the output so the child does not block on a full pipe. It is a daemon thread, so
        // it does not keep the JVM alive.
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(server.getInputStream(),
                StandardCharsets.UTF_8)).lines().forEach(serverOutput::add));
        reader.setDaemon(true);
        reader.start();
        // Polls until a TCP connect to the port succeeds.
        waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", 8088)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Lets the main looper run, and Volley's threads answer, until the condition holds. */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives Volley's network threads time; idling the looper then delivers their
            // responses.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** From the main menu, the study or practice list, then its first category (इतिहास). */
    <T extends Activity> T openFirstCategory(int menuButton, Class<T> screen) {
        MainActivity main = launch();
        main.findViewById(menuButton).performClick();
        StudyActivity list = next(main, StudyActivity.class);
        ListView listView = list.findViewById(R.id.list);
        // Clicks the row at position 0 with id 0, without a row view.
        listView.performItemClick(null, 0, 0);
        T activity = next(list, screen);
        // Lets the opened screen's background load finish before the test inspects it.
        runTasks();
        return activity;
    }

    /**
     * Finds the attached pager page showing this question, or null when no child matches.
     */
    static View page(View pager, String questionText) {
        for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
            View page = ((ViewGroup) pager).getChildAt(i);
            if (((TextView) page.findViewById(R.id.question)).getText().toString().equals(questionText)) {
                return page;
            }
        }
        return null;
    }

    static int mark(View page, int option) {
        // Index 2 is the right-hand compound drawable; the result is the resource id it was made
        // from.
        return shadowOf(((TextView) page.findViewById(option)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** Picks the dialog's choice and presses its button. */
    static void choose(int choice) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Ticks the item in the dialog's list before the button reads the checked position.
        dialog.getListView().setItemChecked(choice, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String clipboard(Context context) {
        // Text of the first item of the current clip.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }
}
