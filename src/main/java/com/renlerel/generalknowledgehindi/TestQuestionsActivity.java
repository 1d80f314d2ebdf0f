/*
 * Runs a multiple-choice test: a background task loads a random batch of questions from the
 * database, and a view pager shows one question per page. Each selection is stored in the answers
 * map, keyed by page index. The toolbar buttons move between pages, or share, copy or report the
 * question at pager.getCurrentItem(). Finishing counts the stored options whose label equals the
 * question's answer, passes the totals to the result screen and leaves the question list in
 * AdConfig.items. The buttons that index the questions list expect the load task to have finished,
 * because the list is empty until then.
 */
package com.renlerel.generalknowledgehindi;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.database.AdConfig;
import app.database.AdManager;
import app.database.DataAdapter;
import app.database.OnChoiceListener;
import app.database.SingleChoiceGroup;
import app.model.Option;
import app.model.Question;

import java.util.ArrayList;
import java.util.HashMap;

public class TestQuestionsActivity extends AppCompatActivity {

	/**
	 * Opened in onCreate; the load task closes its helper as soon as the questions have been read.
	 */
	public DataAdapter questionLoader;
	/**
	 * Replaced as a whole by the load task, so the pager's page count is zero until loading ends.
	 */
	public ArrayList<Question> questions = new ArrayList<Question>();
	public ViewPager pager;
	public PagerSlidingTabStrip tabStrip;
	public ImageView previousButton, nextButton, shareButton, copyButton, reportButton;
	/**
	 * Maps a page index to the chosen option; put replaces an earlier choice, so there is one
	 * entry per answered page and size() is the attempted count.
	 */
	public HashMap<Integer, Option> answers = new HashMap<Integer, Option>();

	public AdManager adManager;
	/**
	 * Milliseconds from System.currentTimeMillis; endTime is set only when the finish button is
	 * pressed.
	 */
	public long startTime, endTime;

	public String categories;
	public int questionCount;
	public boolean noCategory;
	public Button finishButton;

	/**
	 * Any exception from the service lookup or setPrimaryClip is caught and shown as a failure
	 * toast, so a failed copy does not end the activity.
	 */
	public final void copyToClipboard(String text) {
		try {
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData
					.newPlainText("Copied Text",
							text);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Failed to Copy", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		// Only the positive button leaves the test; the negative button has no listener and just
		// closes the dialog. The interstitial is shown after finish() only when it is already
		// ready.
		new AlertDialog.Builder(this)
				.setTitle("Exit Test")
				.setMessage("Do you really want to exit the test?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								if (adManager.isInterstitialReady())
									adManager.showInterstitial();

							}
						}).setNegativeButton(android.R.string.no, null).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_test_questions);

		adManager = new AdManager(TestQuestionsActivity.this);
		// Starts loading the interstitial here so that it may be ready by the time the user exits
		// or finishes.
		adManager.loadFbInterstitial(AdConfig.fbInterstitialPlacement, AdConfig.admobInterstitialUnit, true);

		pager = findViewById(R.id.pager);
		tabStrip = findViewById(R.id.tabs);
		previousButton = findViewById(R.id.previous);
		nextButton = findViewById(R.id.next);
		shareButton = findViewById(R.id.share);
		copyButton = findViewById(R.id.copy);
		reportButton = findViewById(R.id.report);
		finishButton = findViewById(R.id.finish);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		questionLoader = new DataAdapter(this);
		questionLoader.open();
		// The timer starts before the questions load, so loading time is included in the time
		// taken.
		startTime = System.currentTimeMillis();
		categories = getIntent().getStringExtra("categories");
		// Falls back to 10 when the extra is absent; this value is reported as the total even if
		// the query returns fewer questions.
		questionCount = getIntent().getIntExtra("no_of_questions", 10);
		noCategory = getIntent().getBooleanExtra("nocat", false);
		getSupportActionBar().setTitle("Test-" + questionCount + " Questions");
		Log.d("", "categories=" + categories + " " + questionCount + " "
				+ noCategory);

		// The task runs after the database is opened, while the listeners below are attached at
		// once, before the questions arrive.
		new LoadQuestionsTask().execute();

		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int currentPageIndex = pager.getCurrentItem();
				// On the first page a toast is shown instead of moving back.
				if (currentPageIndex == 0)
					Toast.makeText(getApplicationContext(), "First Page",
							Toast.LENGTH_SHORT).show();
				else
					pager.setCurrentItem(--currentPageIndex);
			}
		});
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int currentPageIndex = pager.getCurrentItem();
				// Compares with the last index, e.g. 9 for ten questions, and shows a toast there
				// instead of moving forward.
				if (currentPageIndex == questions.size() - 1)
					Toast.makeText(getApplicationContext(), "Last Page",
							Toast.LENGTH_SHORT).show();
				else
					pager.setCurrentItem(++currentPageIndex);
			}
		});
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Question question = questions.get(pager.getCurrentItem());
				// Builds the question with options A and B always, adds C and D only when they are
				// non-empty, then appends a store address built from this app's package name.
				String questionText = question.questionText + "\n[A] "
						+ question.optionA + "\n[B] " + question.optionB;

				if (!question.optionC.isEmpty())
					questionText = questionText + "\n[C] "
							+ question.optionC;

				if (!question.optionD.isEmpty())
					questionText = questionText + "\n[D] "
							+ question.optionD;

				String shareBody = questionText + "\n Get more GK Questions\n"
						+ "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();

				// Sends plain text with ACTION_SEND through startActivity directly, without a
				// chooser.
				Intent sharingIntent = new Intent();
				sharingIntent.setAction(Intent.ACTION_SEND);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				sharingIntent.setType("text/plain");
				startActivity(sharingIntent);
			}
		});

		reportButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent i = new Intent(TestQuestionsActivity.this,
						ReportActivity.class);
				// Passes the question's database id, not the page index, to the report screen.
				i.putExtra("id", questions.get(pager.getCurrentItem()).id);
				startActivity(i);
			}
		});
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Question question = questions.get(pager.getCurrentItem());
				String questionText = question.questionText + "\n[A] "
						+ question.optionA + "\n[B] " + question.optionB;

				if (!question.optionC.isEmpty())
					questionText = questionText + "\n[C] "
							+ question.optionC;

				if (!question.optionD.isEmpty())
					questionText = questionText + "\n[D] "
							+ question.optionD;

				String shareBody = questionText + "\n Get more GK Questions\n"
						+ "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();

				copyToClipboard(shareBody);

			}
		});
		// Each touch listener swaps the pressed image on ACTION_DOWN and the normal image on
		// ACTION_UP. It returns false so that the event still reaches the click listener.
		previousButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					previousButton.setImageResource(R.mipmap.btn_previous_click);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					previousButton.setImageResource(R.mipmap.btn_previous);
				}
				return false;
			}
		});

		nextButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					nextButton.setImageResource(R.mipmap.btn_next_click);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					nextButton.setImageResource(R.mipmap.btn_next);
				}
				return false;
			}
		});

		copyButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					copyButton.setImageResource(R.mipmap.btn_copy_click);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					copyButton.setImageResource(R.mipmap.btn_copy);
				}
				return false;
			}
		});

		shareButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					shareButton.setImageResource(R.mipmap.btn_share_click);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					shareButton.setImageResource(R.mipmap.btn_share);
				}
				return false;
			}
		});

		reportButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					reportButton.setImageResource(R.mipmap.btn_report_click);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					reportButton.setImageResource(R.mipmap.btn_report);
				}
				return false;
			}
		});
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				endTime = System.currentTimeMillis();
				// Whole seconds by integer division, e.g. 95,400 ms gives 95.
				long timeTaken = (endTime - startTime) / 1000;
				int attempted = answers.size();
				int correct = 0;
				// Unanswered pages have no key and are skipped. An answered page counts as correct
				// when its stored label, taken from the button tag "a" to "d", equals
				// question.answer under the case-sensitive String.equals.
				for (int i = 0; i < questions.size(); i++) {
					Question question = questions.get(i);
					if (answers.containsKey(i)
							&& answers.get(i).label.equals(question.answer)) {
						correct++;
					}
				}
				Intent resultIntent = new Intent(TestQuestionsActivity.this,
						ResultActivity.class);
				resultIntent.putExtra("total", questionCount);
				resultIntent.putExtra("attempted", attempted);
				resultIntent.putExtra("correct", correct);
				startActivity(resultIntent);
				// Hands the loaded list over through a static field before this activity finishes.
				AdConfig.items = questions;
				finish();
				if (adManager.isInterstitialReady())
					adManager.showInterstitial();
			}
		});

	}

	@Override
	public boolean onSupportNavigateUp() {
		// Goes through the confirmation dialog, so the Up button only leaves the test if the user
		// confirms.
		onBackPressed();
		return super.onSupportNavigateUp();
	}

	/**
	 * Shows a progress dialog on the UI thread, queries on a worker thread, then installs the
	 * adapter back on the UI thread once the query is done.
	 */
	public class LoadQuestionsTask extends AsyncTask<Void, Void, Void> {
		public ProgressDialog progressDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(TestQuestionsActivity.this);
			progressDialog.setMessage("Loading");
			progressDialog.show();
		}

		@Override
		public Void doInBackground(Void... params) {
			// Assigns the field from the worker thread; the pager reads it only after
			// onPostExecute sets the adapter.
			questions = questionLoader.getRandomQuestions(categories,
					questionCount, noCategory);
			// No further queries are made here, so the helper is closed right after the single
			// read.
			questionLoader.dbHelper.close();
			return null;
		}

		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			QuestionPagerAdapter pagerAdapter = new QuestionPagerAdapter(questions);
			pager.setAdapter(pagerAdapter);
			tabStrip.setViewPager(pager);
			// Keeps four pages on each side alive, so fewer pages are re-inflated while swiping
			// and their checked state survives.
			pager.setOffscreenPageLimit(4);
		}
	}

	/**
	 * Pages through the loaded test questions, one view per question.
	 */
	public class QuestionPagerAdapter extends PagerAdapter implements
			CompoundButton.OnCheckedChangeListener {

		public final LayoutInflater layoutInflater;

		public SingleChoiceGroup optionGroup;

		/**
		 * The argument is not stored; getCount and instantiateItem read the activity's questions
		 * field.
		 */
		public QuestionPagerAdapter(ArrayList<Question> questions) {
			layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public CharSequence getPageTitle(int index) {
			// Titles are 1-based, so index 0 is shown as "1".
			return "" + (index + 1);
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			optionGroup.getCheckedId();
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Every page is inflated fresh; views are not reused between positions.
			final View view = layoutInflater.inflate(R.layout.test_question,
					null);

			final RenlerelTextView question = view.findViewById(R.id.question);
			RadioGroup options = view.findViewById(R.id.options);
			final RenlerelRadioButton optionA = view.findViewById(R.id.ans_a);
			final RenlerelRadioButton optionB = view.findViewById(R.id.ans_b);
			final RenlerelRadioButton optionC = view.findViewById(R.id.ans_c);
			final RenlerelRadioButton optionD = view.findViewById(R.id.ans_d);
			LinearLayout layoutC = view
					.findViewById(R.id.layout_c);
			LinearLayout layoutD = view
					.findViewById(R.id.layout_d);

			optionA.setBold(true);
			optionB.setBold(true);
			optionC.setBold(true);
			optionD.setBold(true);


			// Restores this page's saved choice after the page is recreated. Option.buttonId holds
			// the radio button's view id, so RadioGroup.check() can take it directly, and this
			// runs before the new group's listener is installed.
			if (answers.containsKey(position)) {
				options.check(answers.get(position).buttonId);
			}

			// A new group is built for each page and stored in the shared field, which therefore
			// holds the group of the most recently instantiated page. The listener's captured
			// position ties each selection to its own page.
			optionGroup = new SingleChoiceGroup(optionA, optionB,
					optionC, optionD);
			optionGroup.listener = new OnChoiceListener() {

				@Override
				public void onSelected(int selectedId) {
					// The tag of the selected button becomes the label that the finish button
					// compares with question.answer.
					String optionLabel = view.findViewById(selectedId)
							.getTag().toString();
					answers.put(position,
							new Option(selectedId, optionLabel));
				}
			};
			Question questionObject = questions.get(position);
			question.setBold(true);

			question.setText(questionObject.questionText);
			optionA.setText(questionObject.optionA);
			optionB.setText(questionObject.optionB);
			optionC.setText(questionObject.optionC);
			optionD.setText(questionObject.optionD);

			// Rows for an empty third or fourth option are hidden, so a question with two or three
			// options shows only its filled choices.
			if (questionObject.optionC.isEmpty()) {
				layoutC.setVisibility(View.GONE);
			}
			if (questionObject.optionD.isEmpty()) {
				layoutD.setVisibility(View.GONE);
			}

			// Tags are set before the page is added to the container, so they are in place before
			// the user can tap an option.
			optionA.setTag("a");
			optionB.setTag("b");
			optionC.setTag("c");
			optionD.setTag("d");

			container.addView(view);
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast expects the inflated page root to be a ScrollView.
			container.removeView((ScrollView) object);
		}

		@Override
		public int getCount() {
			// Reads the outer list, so the count is zero until the load task has replaced it.
			return questions.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the pager treat every page as changed on
			// notifyDataSetChanged and rebuild it.
			return POSITION_NONE;
		}

	}

}
