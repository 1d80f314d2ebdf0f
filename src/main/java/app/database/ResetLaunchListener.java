/*
 * Handles the rate dialog's later button by zeroing the stored visit count.
 */
package app.database;

import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "Later": starts the count of result visits again.
 */
public class ResetLaunchListener implements DialogInterface.OnClickListener {

    public final SharedPreferences.Editor editor;

    public ResetLaunchListener(SharedPreferences.Editor editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Back to 0, so the prompt waits for a full count of visits again.
        editor.putLong("launch_count", 0);
        editor.commit();
    }
}
