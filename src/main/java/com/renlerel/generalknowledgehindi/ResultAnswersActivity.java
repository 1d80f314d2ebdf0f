/*
 * Lets the user page through the questions held in the shared AdConfig.items list, each shown
 * read-only with the correct option checked and ticked and its explanation visible. Buttons below
 * the pager step back or forward one page, share or copy the current question as text, or open a
 * report screen with its id, and touch listeners swap each button's pressed image. The pager's
 * current item is the one index every button uses to pick its question. Leaving through back or
 * the up arrow runs Utils.clearState, may show an interstitial loaded in onCreate, and finishes
 * the screen.
 */
package com.renlerel.generalknowledgehindi;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.database.AdConfig;
import app.database.AdManager;
import app.database.SingleChoiceGroup;

import app.model.Question;

import java.util.ArrayList;

public class ResultAnswersActivity extends AppCompatActivity {

	/**
	 * Replaced in onCreate by AdConfig.items itself, so the adapter and the buttons read the same
	 * list object that onResume checks.
	 */
	public ArrayList<Question> questions = new ArrayList<Question>();

	public ViewPager pager;
	public PagerSlidingTabStrip tabs;
	public ImageView previousButton,nextButton,shareButton,copyButton,reportButton;
	/**
	 * Kept in a field because onBackPressed needs the interstitial that onCreate starts loading.
	 */
	public AdManager adHelper;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_questions);

		RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
		adHelper = new AdManager(this);
		adHelper.showBanner(adViewContainer,AdConfig.fbBannerPlacement,AdConfig.admobBannerUnit,true);
		adHelper.loadFbInterstitial(AdConfig.fbInterstitialPlacement,AdConfig.admobInterstitialUnit,true);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		pager = findViewById(R.id.pager);
		tabs = findViewById(R.id.tabs);
		previousButton = findViewById(R.id.previous);
		nextButton = findViewById(R.id.next);
		shareButton = findViewById(R.id.share);
		copyButton = findViewById(R.id.copy);
		reportButton = findViewById(R.id.report);

		getSupportActionBar().setTitle("Answers");

		questions = AdConfig.items;

		QuestionPagerAdapter adapter = new QuestionPagerAdapter(questions);

		pager.setAdapter(adapter);
		tabs.setViewPager(pager);


		// Keeps up to four built pages on each side of the current one, so nearby swipes reuse
		// pages instead of inflating them again.
		pager.setOffscreenPageLimit(4);


		previousButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				int i = pager.getCurrentItem();
				// On the first page it stays put and only tells the user so.
				if (i==0) 
				{
					Toast.makeText(getApplicationContext(), "First Page",
							Toast.LENGTH_SHORT).show();	

				}
				else
				{
					i=i-1;
					pager.setCurrentItem(i);
				}

			}
		});

		nextButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				int i = pager.getCurrentItem();
				// With 10 questions the last index is 9; pressing next there shows a toast instead
				// of moving.
				if (i==questions.size()-1) 
				{
					Toast.makeText(getApplicationContext(), "Last Page",Toast.LENGTH_SHORT).show();		
				}
				else
				{
					i=i+1;
					pager.setCurrentItem(i);
				}
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] options={"Question and Options","Questions, Options and Answer"};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ResultAnswersActivity.this);
				// Passing null as the list listener means picking an option only moves the check
				// mark; the choice is read back when Share is pressed.
				builder.setTitle("Select Share Options")
				.setSingleChoiceItems(options, 0, null)
				.setPositiveButton("Share", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.dismiss();

						// Position 0 means question and options only; position 1 also appends the
						// answer letter and its text.
						int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();

						Question ques = questions.get(pager.getCurrentItem());
						String queText = ques.questionText +"\n[A] " +  ques.optionA +"\n[B] " +  ques.optionB;


						// Options C and D are left out when empty, matching the rows hidden on the
						// pager pages.
						if(!ques.optionC.isEmpty())
							queText += "\n[C] " +ques.optionC;
						if(!ques.optionD.isEmpty())
							queText+= "\n[D] " + ques.optionD;

						if (selectedPosition==1) 
							queText += "\nAnswer : ["+ ques.answer +"] " +ques.answerText;


						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_SEND);

						// The store link is built from this app's own package name, so it follows
						// any change to the package.
						queText += "\n Get more GK Questions\n";
						queText += "http://play.google.com/store/apps/details?id="+ getApplication().getPackageName();
						intent.putExtra(Intent.EXTRA_TEXT,queText );

						intent.setType("text/plain");		
						startActivity(intent);

					}
				}).show();
			}
		});

		reportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ResultAnswersActivity.this,ReportActivity.class);
				Question ques = questions.get(pager.getCurrentItem());
				// Passes the question's id so the report screen knows which question is meant.
				i.putExtra("id", ques.id); 		
				startActivity(i);

			}
		});


		copyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String[] options={"Question and Options","Questions, Options and Answer"};

				AlertDialog.Builder builder = new AlertDialog.Builder(ResultAnswersActivity.this);
				builder.setTitle("Select Copy Options")
				.setSingleChoiceItems(options, 0, null)
				.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) 
					{
						dialog.dismiss();

						// Same selection rule as sharing: position 1 adds the answer line before
						// the store link.
						int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();

						Question ques = questions.get(pager.getCurrentItem());
						String queText = ques.questionText +"\n[A] " +  ques.optionA +"\n[B] " +  ques.optionB;


						if(!ques.optionC.isEmpty())
							queText += "\n[C] " +ques.optionC;
						if(!ques.optionD.isEmpty())
							queText+= "\n[D] " + ques.optionD;

						if (selectedPosition==1) 
							queText += "\nAnswer : ["+ ques.answer +"] " +ques.answerText;

						queText += "\n Get more GK Questions\n";
						queText += "http://play.google.com/store/apps/details?id="+ getApplication().getPackageName();

						copyToClipboard(queText);

					}
				}).show();
			}
		});


		previousButton.setOnTouchListener(new View.OnTouchListener() 
		{

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					previousButton.setImageResource(R.mipmap.btn_previous_click);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					previousButton.setImageResource(R.mipmap.btn_previous);
				// Returning false leaves the event unconsumed, so the click listener set earlier
				// still fires.
				return false;
			}
		});

		nextButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					nextButton.setImageResource(R.mipmap.btn_next_click);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					nextButton.setImageResource(R.mipmap.btn_next);
				return false;

			}
		});

		copyButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					copyButton.setImageResource(R.mipmap.btn_copy_click);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					copyButton.setImageResource(R.mipmap.btn_copy);
				return false;

			}
		});

		shareButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					shareButton.setImageResource(R.mipmap.btn_share_click);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					shareButton.setImageResource(R.mipmap.btn_share);
				return false;

			}
		});

		reportButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN)
					reportButton.setImageResource(R.mipmap.btn_report_click);
				else if (event.getAction() == MotionEvent.ACTION_UP)
					reportButton.setImageResource(R.mipmap.btn_report);
				return false;

			}
		});
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		// The pager can't show an empty list, so the screen closes when the shared list has been
		// emptied while it was away.
		if (AdConfig.items.size() == 0) 
		{
			finish();
		}

	}

	@Override
	public boolean onSupportNavigateUp() {

		// Routes the up arrow through onBackPressed so both exits clear state and may show the ad.
		onBackPressed();
		return super.onSupportNavigateUp();

	}

	@Override
	public void onBackPressed() {
		Utils.clearState();
		// The ad is shown only if it has already loaded; finish runs either way.
		if (adHelper.isInterstitialReady()) {
			adHelper.showInterstitial();
		}
		finish();
	}

	public final void copyToClipboard(String text) 
	{
		// Any failure reaching the clipboard is caught and reported with a toast instead of ending
		// the app.
		try 
		{	
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			clipboard.setPrimaryClip(clip);
			Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
		} 
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Failed to Copy", Toast.LENGTH_SHORT).show();
		}	
	}



	/**
	 * Builds one read-only page per question on demand; the constructor argument is not stored, so
	 * getCount and instantiateItem read the activity's questions field.
	 */
	public class QuestionPagerAdapter extends PagerAdapter implements CompoundButton.OnCheckedChangeListener 
	{
		public final LayoutInflater inflater;
		public SingleChoiceGroup optionGroup;

		public QuestionPagerAdapter(ArrayList<Question> questions) 
		{
			inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever the data set
			// changes, so all pages are rebuilt.
			return POSITION_NONE;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// Tab titles are 1-based, so the first page's tab reads 1.
			return "" + (position+1);
		}

		@Override
		public int getCount() {
			return questions.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) 
		{

			// No parent is given to inflate, so the page is attached by the addView call at the
			// end.
			View pageView = inflater.inflate(R.layout.practice_question, null);

			RenlerelTextView question = pageView.findViewById(R.id.question);

			RenlerelRadioButton ansA = pageView.findViewById(R.id.ans_a);
			RenlerelRadioButton ansB = pageView.findViewById(R.id.ans_b);
			RenlerelRadioButton ansC = pageView.findViewById(R.id.ans_c);
			RenlerelRadioButton ansD = pageView.findViewById(R.id.ans_d);

			RenlerelTextView description = pageView.findViewById(R.id.description);

			LinearLayout layoutC = pageView.findViewById(R.id.layout_c);
			LinearLayout layoutD = pageView.findViewById(R.id.layout_d);
			LinearLayout descriptionLayout = pageView.findViewById(R.id.description_layout);

			ansA.setBold(true);
			ansB.setBold(true);
			ansC.setBold(true);
			ansD.setBold(true);

			descriptionLayout.setVisibility(View.GONE);

			final RenlerelRadioButton[] options = new RenlerelRadioButton[] {ansA,ansB,ansC,ansD};

			String	correctAnswer = questions.get(position).answer;

			// Every option starts with the wrong icon; only the correct one is switched to the
			// right icon below.
			for(int a=0;a<options.length;a++) 
			{
				options[a].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.wrong ,0);
			}

			// Maps the answer letter to an index, so "c" gives 2; a value other than a to d leaves
			// index 0 and marks option A as correct.
			int correctIndex = 0;
			correctIndex =correctAnswer.equals("a") ? 0:correctIndex;
			correctIndex =correctAnswer.equals("b") ? 1:correctIndex;
			correctIndex =correctAnswer.equals("c") ? 2:correctIndex;
			correctIndex =correctAnswer.equals("d") ? 3:correctIndex;

			options[correctIndex].setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.right ,0);
			options[correctIndex].setChecked(true);
			descriptionLayout.setVisibility(View.VISIBLE);


			Question ques = questions.get(position);

			question.setBold(true);
			question.setText(ques.questionText);
			ansA.setText(ques.optionA);
			ansB.setText(ques.optionB);

			ansC.setText(ques.optionC);
			ansD.setText(ques.optionD);

			if(ques.optionC.isEmpty()) 
			{
				layoutC.setVisibility(View.GONE);
			}

			if(ques.optionD.isEmpty()) 
			{
				layoutD.setVisibility(View.GONE);
			}

			description.setText(ques.description);

			// Disabling every option stops the user from changing the shown answer.
			for (RenlerelRadioButton r:options) 
			{
				r.setEnabled(false);
			}

			container.addView(pageView);
			return pageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Relies on the practice_question layout's root being a ScrollView, since
			// instantiateItem returns that root as the page object.
			container.removeView((ScrollView) object);		
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page view is its own key object, so an identity check is enough.
			return view == object;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{

			optionGroup.getCheckedId();

		}

	}
}
