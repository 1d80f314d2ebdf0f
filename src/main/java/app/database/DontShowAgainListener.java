/*
 * Records the rate dialog's never-show choice in preferences.
 */
package app.database;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "Never": stops the rate prompt for good.
 */
public class DontShowAgainListener implements DialogInterface.OnClickListener {

    public final SharedPreferences.Editor editor;

    public DontShowAgainListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the flag is stored before onClick returns.
        editor.putBoolean("dontshowagain", true);
        editor.commit();
    }
}
