/*
 * Shows a quiz result as a pie chart of correct, wrong and unanswered counts taken from the
 * launching intent, with the correct percentage in the centre and a button that opens the answer
 * review screen. onCreate also counts visits in the "apprater" preferences and, from the fifth
 * visit on, asks the user to rate the app unless the stored flag says not to. onResume closes the
 * screen once the shared AdConfig.items list is empty.
 */
package com.renlerel.generalknowledgehindi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.database.AdConfig;
import app.database.AdManager;
import app.database.DontShowAgainListener;
import app.database.RateClickListener;
import app.database.ResetLaunchListener;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;

public class ResultActivity extends AppCompatActivity {

	public PieChart chart;
	public Button answersButton;

	/**
	 * Only correct, attempted and total arrive with the intent; the other two counts are derived
	 * from them in onCreate.
	 */
	public int correctCount = 0,wrongCount = 0,notAttemptedCount = 0, attemptedCount = 0 ,totalCount;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
		final AdManager adHelper = new AdManager(this);
		adHelper.showBanner(adViewContainer,AdConfig.fbBannerPlacement,AdConfig.admobBannerUnit,false);

		Intent data = getIntent();

		correctCount = data.getIntExtra("correct", 0);
		attemptedCount = data.getIntExtra("attempted", 0);
		totalCount =  data.getIntExtra("total", 0);

		// Example: total 10, attempted 8 and correct 5 give 2 not attempted and 10 - 5 - 2 = 3
		// wrong, which equals attempted minus correct.
		notAttemptedCount = totalCount - attemptedCount;
		wrongCount = totalCount - correctCount - notAttemptedCount;

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Result");

		chart = findViewById(R.id.chart);
		answersButton = findViewById(R.id.answers);

		ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

		// Zero counts get no slice, so the chart never shows an empty label. Each slice takes its
		// colour with it, so a left-out slice shifts no colour onto another.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		if (correctCount != 0) {
			entries.add(new PieEntry(correctCount, "Correct"));
			colors.add(Color.parseColor("#579910"));
		}
		if (wrongCount != 0) {
			entries.add(new PieEntry(wrongCount, "Wrong"));
			colors.add(Color.parseColor("#df1a36"));
		}
		if (notAttemptedCount != 0) {
			entries.add(new PieEntry(notAttemptedCount, "Not Attempted"));
			colors.add(Color.parseColor("#e9c32c"));
		}

		PieDataSet dataSet = new PieDataSet(entries, "");

		PieData pieData = new PieData(dataSet);

		Description desc = new Description();
		desc.setText("Total Questions : " + totalCount);
		chart.setDescription(desc);

		chart.setData(pieData);
		// The colour list was filled in the same order as the entries, so the first colour lands
		// on the first slice that was kept.
		dataSet.setColors(colors);

		chart.animateY(2000);

		// Multiplies before dividing and truncates only the final figure: 7 correct of 9 gives 700
		// / 9 = 77.7, shown as 77%.
		int percentage = (int) ((float) (correctCount * 100) / totalCount);

		chart.setCenterText("Result\n"+percentage+"%");

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// Scales both sizes by the display's scaledDensity, so a device with factor 2 gets 16 for
		// the centre text and 12 for the slice labels.
		chart.setCenterTextSize(8 * metrics.scaledDensity );
		chart.setEntryLabelTextSize(6 * metrics.scaledDensity );

		answersButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ResultActivity.this,ResultAnswersActivity.class);
				startActivity(i);

			}
		});

		final SharedPreferences settings = getSharedPreferences("apprater", MODE_PRIVATE);
		// Once this flag is set the counter stops advancing and the rating dialog never appears
		// again.
		if (settings.getBoolean("dontshowagain", false)) { 
			return ; 
		}

		SharedPreferences.Editor editor = settings.edit();

		// Counts every creation of this screen, not app launches, so the prompt first comes on the
		// fifth result shown.
		long launchCount = settings.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);

		long firstLaunchDate  = settings.getLong("date_firstlaunch", 0);

		if (firstLaunchDate == 0) {
			firstLaunchDate = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunchDate);
		}

		// Every dialog button gets the same editor; the launch count written above is saved by the
		// commit below whichever button is pressed.
		if (launchCount >= 5 ) 
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);		
			builder.setTitle("Rate Our App");
			builder.setMessage("Please Rate the App. We'll Appreciate Your Support");
			builder.setPositiveButton("Rate Now", new RateClickListener(this,editor));
			builder.setNegativeButton("Later", new ResetLaunchListener(editor));
			builder.setNeutralButton("Never", new DontShowAgainListener (editor));
			builder.setIcon(android.R.drawable.ic_dialog_info);
			builder.create().show();
			firstLaunchDate = System.currentTimeMillis();
		}
		editor.commit();

	}
	@Override
	public void onResume() 
	{
		super.onResume();
		// This screen depends on the shared question list, so it closes when that list has been
		// emptied while it was away.
		if (AdConfig.items.size() == 0) 
		{
			finish();
		}

	}

	@Override
	public boolean onSupportNavigateUp() {

		finish();

		return super.onSupportNavigateUp();

	}		
}
