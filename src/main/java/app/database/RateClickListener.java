package app.database;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * "Rate Now": opens the app's store page and stops the rate prompt for good.
 */
public class RateClickListener implements DialogInterface.OnClickListener {

    public final Context context;
    public final SharedPreferences.Editor editor;

    public RateClickListener(Context context, SharedPreferences.Editor editor) {
        this.context = context;
        this.editor = editor;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
        editor.putBoolean("dontshowagain", true);
        editor.commit();
    }
}
