/*
 * Checks the sync run at start-up when an update is due: with the test server up, questions are
 * added and changed, the sync time is renewed, and the next launch neither flags an update nor
 * sets dataAdapter. With the server down, the bank and sync time stay as shipped and the flag
 * stays set. one() returns the first column of a query's first row as text.
 */
package com.renlerel.generalknowledgehindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import org.junit.Test;

public class UpdateTest extends AppTestBase {

    String one(String sql) {
        Cursor cursor = db().rawQuery(sql, null);
        cursor.moveToFirst();
        return cursor.getString(0);
    }

    @Test
    public void anOutOfDateStartFetchesNewAndChangedQuestions() throws Exception {
        startServer();
        MainActivity main = launch();
        // The fetch completes asynchronously, so the test polls the flag until it clears.
        waitFor(() -> !main.app.getPreferences().getBoolean("update_required", true));
        // The count rises from the shipped 21 to 23, and rows 16 and 23 hold the server's text.
        assertEquals("23", one("SELECT count(*) FROM questions"));
        assertEquals("हमारे सौरमंडल का सबसे बड़ा ग्रह कौन सा है?", one("SELECT question FROM questions WHERE id = 16"));
        assertEquals("मनुष्य के शरीर में कितनी हड्डियाँ होती हैं?", one("SELECT question FROM questions WHERE id = 23"));
        long synced = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(one("SELECT time FROM sync")).getTime();
        // The stored sync time is parsed in the format it is written in and must be within the
        // last minute.
        assertTrue(System.currentTimeMillis() - synced < 60000);

        main.findViewById(R.id.study).performClick();
        ListView list = next(main, StudyActivity.class).findViewById(R.id.list);
        // The first category's count grows from 6 to 7 after the sync.
        assertEquals("7", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.count)).getText());

        MainActivity later = launch();
        assertFalse(later.app.getPreferences().getBoolean("update_required", true));
        assertNull(later.dataAdapter);
    }

    @Test
    public void withTheServerDownNothingChanges() throws Exception {
        boolean[] done = {false};
        // With no server, the listener marks the end of the failed request, so the assertions run
        // only after the app has given up.
        App.instance.getRequestQueue().addRequestFinishedListener(request -> done[0] = true);
        MainActivity main = launch();
        waitFor(() -> done[0]);
        assertTrue(main.app.getPreferences().getBoolean("update_required", false));
        assertEquals("21", one("SELECT count(*) FROM questions"));
        assertEquals("2026-01-10 10:00:00", one("SELECT time FROM sync"));
    }
}
