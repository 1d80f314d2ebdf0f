package app.database;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * "Rate Now": opens the app's store page, then stops the rate prompt for good as "Never" does.
 */
public class RateClickListener extends DontShowAgainListener {

    public final Context context;

    public RateClickListener(Context context, SharedPreferences.Editor editor) {
        super(editor);
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
        super.onClick(dialog, which);
    }
}
