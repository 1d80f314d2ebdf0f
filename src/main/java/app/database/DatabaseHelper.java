/*
 * Provides the question database by copying the shipped asset into the app's database folder once,
 * then opening that file directly read-write. checkAndCopyDatabase has to run before openDatabase.
 * close shuts both the directly opened handle and the helper's own.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the question bank, which ships in assets and is copied to the app's database folder on the
 * first run.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "gk_hindi.db";
    // The shipped file has user_version 1, so the helper neither creates nor upgrades it.
    public static final int DB_VERSION = 1;

    public final Context context;
    public SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.context = context;
    }

    public void checkAndCopyDatabase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        // An existing file is never overwritten, so changes made to it are kept across starts.
        if (file.exists()) {
            return;
        }
        // On a fresh install the databases folder may not exist yet, and FileOutputStream would
        // fail without it.
        file.getParentFile().mkdirs();
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int length;
        // read returns -1 at the end of the asset, which ends the loop.
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
        out.close();
        in.close();
    }

    public SQLiteDatabase openDatabase() {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        return database;
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
