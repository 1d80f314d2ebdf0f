/*
 * Shows the splash layout, initialises mobile ads and, after a two-second delay, runs a background
 * task that prepares the local database, reads the last sync time and records whether an update is
 * due. When the task ends it opens the main screen and finishes the splash, so back does not
 * return to it.
 */
package com.renlerel.generalknowledgehindi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.database.AdConfig;
import app.database.DatabaseHelper;

import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends Activity {

	public App app;

	public SharedPreferences preferences;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		app = App.instance;
		preferences = app.getPreferences();



		setContentView(R.layout.activity_splash);
		MobileAds.initialize(SplashActivity.this,AdConfig.admobAppId);
		
		new Handler().postDelayed(new Runnable() {

			public void run() {
				// execute runs doInBackground off the main thread and then onPostExecute back on
				// it.
				new DataSyncTask().execute();
			}
		},2000);

	}

	/**
	 * Prepares the database, stores whether an update is required from the last sync time and launches the main screen.
	 */

	public class DataSyncTask extends AsyncTask<Void, Void, Void> {


		@Override
		public void onPreExecute() {
			super.onPreExecute();

		}


		@Override
		public Void doInBackground(Void... params) {

			DatabaseHelper dbhelper = new DatabaseHelper(SplashActivity.this);
			try {
				dbhelper.checkAndCopyDatabase();
			} catch (IOException ioe) {
				Log.e("DataAdapter", ioe.toString() +" "+ " UnableToCreateDatabase");
				// Throwing an Error stops the task outright, since the database cannot be used
				// without the copy.
				throw new Error("UnableToCreateDatabase");
			}
			SQLiteDatabase db;
			try {
				// Opens and closes the helper once before getReadableDatabase; the readable handle
				// is the one the query below uses.
				dbhelper.openDatabase();
				dbhelper.close();
				db = dbhelper.getReadableDatabase();
			} catch (SQLException sqle) {
				Log.e("DataAdapter", "open >>" + sqle.toString());
				throw sqle;
			}
			Cursor cursor = db.rawQuery("Select time from sync", null);
			String lastUpdateTime ;
			// Only the first row's time is read; with no rows the time stays empty.
			if(cursor.getCount()<=0)
			{
				lastUpdateTime = "";
				cursor.close();
			}
			else
			{
				cursor.moveToNext();
				lastUpdateTime = cursor.getString(0);
				cursor.close();
			}
			dbhelper.close();

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// Formatting now and parsing it back drops milliseconds, so both dates compared below
			// have whole-second precision.
			String currentTime = dateFormat.format(new Date());

			try {
				Date currentDate = dateFormat.parse(currentTime);
				// With an empty time this parse throws, and the catch leaves update_required at
				// its earlier value.
				Date lastUpdateDate = dateFormat.parse(lastUpdateTime );

				// Whole hours since the last sync.
				long diff = TimeUnit.MILLISECONDS.toHours(currentDate.getTime() - lastUpdateDate.getTime());

				Log.d("", "difference="+diff );

				// More than 48 whole hours flags an update: a sync 49 hours ago stores true, one
				// exactly 48 hours ago stores false.
				if (diff > 48) {

					preferences.edit().putBoolean("update_required", true).commit();
				}
				else 
					preferences.edit().putBoolean("update_required", false).commit();	


			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
			finish();
		}

	}
}
