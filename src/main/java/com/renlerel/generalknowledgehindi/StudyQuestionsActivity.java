/*
 * Shows every question of one category as a swipeable page, and each page already reveals the
 * correct option, its right and wrong icons and the explanation. onCreate reads the title and
 * category id from the launching Intent, opens the DataAdapter and starts LoadQuestionsTask. That
 * task fills the shared questions list off the main thread and only then attaches a
 * QuestionPagerAdapter and the tab strip to the pager. The toolbar buttons all act on
 * questions.get(pager.getCurrentItem()), so they depend on that list having been loaded. The
 * selectedAnswers map is keyed by page position, so a page that the adapter rebuilds can restore
 * the option the user picked.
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.database.AdConfig;
import app.database.AdManager;
import app.database.DataAdapter;
import app.database.OnChoiceListener;
import app.database.SingleChoiceGroup;
import app.model.Question;

import java.util.ArrayList;
import java.util.HashMap;

public class StudyQuestionsActivity extends AppCompatActivity {

    public ImageView shareButton;
    public ImageView copyButton;
    public ImageView reportButton;

    public ViewPager pager;
    /**
     * Category whose questions are loaded; it is 0 when the Intent carries no "category" extra.
     */
    public int categoryId;
    public DataAdapter dataAdapter;
    /**
     * LoadQuestionsTask.doInBackground replaces this list wholesale. It stays empty until then,
     * and both the pager adapter and every button handler index it by pager position.
     */
    public ArrayList<Question> questions = new ArrayList<>();
    public ImageView previousButton;
    public ImageView nextButton;
    /**
     * Maps a page position to the id received by that page's onSelected. instantiateItem passes
     * the stored id back to the RadioGroup when the page is recreated after leaving the offscreen
     * window.
     */
    public HashMap<Integer, Integer> selectedAnswers = new HashMap<>();

    public PagerSlidingTabStrip tabStrip;
    public AdManager adManager;

    /**
     * Puts the text on the system clipboard as plain text labelled "Copied Text" and confirms with
     * a toast. Any exception is printed and reported with a failure toast instead of propagating
     * to the dialog that called it.
     */
    public final void copyToClipboard(String str) {
        try {
            ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied Text", str));
            Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Failed to Copy", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared Utils state first, then shows the interstitial only when one has
        // already loaded, and leaves the screen.
        Utils.clearState();
        if(adManager.isInterstitialReady()){
            adManager.showInterstitial();
        }
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Reuses the back handling, so the up arrow also clears state and may show the
        // interstitial before the screen finishes.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_questions);

        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        adManager = new AdManager(this);
        adManager.showBanner(adViewContainer, AdConfig.fbBannerPlacement, AdConfig.admobBannerUnit, true);
        // onBackPressed later asks adManager whether an interstitial is ready, so this request has
        // to be made before the user can leave the screen.
        adManager.loadFbInterstitial(AdConfig.fbInterstitialPlacement, AdConfig.admobInterstitialUnit, true);

        //show the up button in the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);
        shareButton = findViewById(R.id.share);
        copyButton = findViewById(R.id.copy);
        reportButton = findViewById(R.id.report);

        getSupportActionBar().setTitle(getIntent().getStringExtra("header"));
        // A missing "category" extra falls back to 0.
        categoryId = getIntent().getIntExtra("category", 0);
        dataAdapter = new DataAdapter(this);
        // The database is opened here and closed inside LoadQuestionsTask right after the query,
        // so it must be open before the task starts.
        dataAdapter.open();

        // Loading runs off the main thread. Until onPostExecute attaches the adapter, the pager is
        // empty and the buttons below act on an empty list.
        new LoadQuestionsTask().execute();

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPagerItem = pager.getCurrentItem();
                // On page 0 the button shows a toast and stays put instead of asking for page -1.
                if(currentPagerItem == 0){
                    Toast.makeText(getApplicationContext(),"First Page",Toast.LENGTH_SHORT).show();
                    return;
                }
                pager.setCurrentItem(currentPagerItem-1);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPagerItem = pager.getCurrentItem();
                // The last index is size()-1. For example, with 10 questions, index 9 shows the
                // toast instead of advancing.
                if(currentPagerItem == (questions.size()-1)){
                    Toast.makeText(getApplicationContext(),"Last Page",Toast.LENGTH_SHORT).show();
                    return;
                }
                pager.setCurrentItem(currentPagerItem+1);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Choice 0 shares only the question and its options. Choice 1 also appends the
                // answer letter and its text.
                String[] singleChoices = {"Question and Options", "Questions, Options and Answer"};
                new AlertDialog.Builder(StudyQuestionsActivity.this)
                        .setTitle("Select Share Options").
                        setSingleChoiceItems(singleChoices, 0, null)
                        .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                                // The choice is read back from the dialog's list because
                                // setSingleChoiceItems got no listener. It is 0 unless the user
                                // changed it, since that item is preselected.
                                int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                                Question question = questions.get(pager.getCurrentItem());
                                String shareBody = question.questionText +
                                        "\n[A] " + question.optionA +
                                        "\n[B] " + question.optionB;
                                // Options C and D are optional, and an empty string leaves that
                                // line out, so a two-option question yields only the [A] and [B]
                                // lines.
                                if(!question.optionC.isEmpty())
                                    shareBody += "\n[C] " + question.optionC;
                                if(!question.optionD.isEmpty())
                                    shareBody += "\n[D] " + question.optionD;


                                // For example, answer "b" with answer text "Delhi" adds the line
                                // Answer : [b] Delhi.
                                if(selectedPosition == 1)
                                    shareBody += "\nAnswer : [" + question.answer + "] " + question.answerText;

                                shareBody += "\n Get more GK Questions\n";

                                // Every shared text ends with a store-listing address built from
                                // this app's package name.
                                shareBody += "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();
                                Intent sharingIntent = new Intent();
                                // ACTION_SEND with type text/plain lets the system offer any app
                                // that accepts plain text.
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                                sharingIntent.setType("text/plain");
                                startActivity(sharingIntent);
                            }
                        })
                        .show();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(StudyQuestionsActivity.this, ReportActivity.class);
                // The report screen receives the database id of the question on the current page,
                // not its pager position.
                intent.putExtra("id", questions.get(pager.getCurrentItem()).id);
                startActivity(intent);
            }
        });

        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String[] singleChoices = {"Question and Options", "Questions, Options and Answer"};
                new AlertDialog.Builder(StudyQuestionsActivity.this)
                        .setTitle("Select Copy Options").
                        setSingleChoiceItems(singleChoices, 0, null)
                        .setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                int selectedPosition = ((AlertDialog)dialog).getListView().getCheckedItemPosition();

                                Question question = questions.get(pager.getCurrentItem());
                                // Builds the same text as the share dialog, including the
                                // store-listing address, but hands it to copyToClipboard instead
                                // of an Intent.
                                String shareBody = question.questionText +
                                        "\n[A] " + question.optionA +
                                        "\n[B] " + question.optionB;
                                if(!question.optionC.isEmpty())
                                    shareBody += "\n[C] " + question.optionC;
                                if(!question.optionD.isEmpty())
                                    shareBody += "\n[D] " + question.optionD;

                                if(selectedPosition == 1)
                                    shareBody += "\nAnswer : [" + question.answer + "] " + question.answerText;

                                shareBody += "\n Get more GK Questions\n";
                                shareBody += "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();

                                copyToClipboard(shareBody);
                            }
                        })
                        .show();
            }
        });




        // Each touch listener swaps its icon to the pressed image on ACTION_DOWN and back on
        // ACTION_UP. Returning false leaves the event unconsumed, so the click listeners above
        // still fire.
        previousButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    previousButton.setImageResource(R.mipmap.btn_previous_click);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    previousButton.setImageResource(R.mipmap.btn_previous);
                }
                return false;
            }
        });
        nextButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    nextButton.setImageResource(R.mipmap.btn_next_click);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    nextButton.setImageResource(R.mipmap.btn_next);
                }
                return false;
            }
        });
        copyButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    copyButton.setImageResource(R.mipmap.btn_copy_click);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    copyButton.setImageResource(R.mipmap.btn_copy);
                }
                return false;
            }
        });
        reportButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    reportButton.setImageResource(R.mipmap.btn_report_click);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    reportButton.setImageResource(R.mipmap.btn_report);
                }
                return false;
            }
        });
        shareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    shareButton.setImageResource(R.mipmap.btn_share_click);
                }else if(event.getAction() == MotionEvent.ACTION_UP){
                    shareButton.setImageResource(R.mipmap.btn_share);
                }
                return false;
            }
        });


    }

    /**
     * Loads in three steps: it shows a progress dialog on the main thread, runs the query on a
     * background thread, then sets up the pager back on the main thread.
     */
    public class LoadQuestionsTask extends AsyncTask<Void, Void, Void> {

        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(StudyQuestionsActivity.this);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // The field is replaced on the background thread, and the main thread reads it only
            // from onPostExecute onward. The database helper is closed as soon as the query
            // returns.
            questions = dataAdapter.getQuestionsByCategory(categoryId);
            dataAdapter.dbHelper.close();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            QuestionPagerAdapter adapter = new QuestionPagerAdapter(questions);
            // The adapter is set only after loading, so getCount and instantiateItem see the
            // filled list.
            pager.setAdapter(adapter);
            tabStrip.setViewPager(pager);
            // Keeps up to 4 pages alive on each side of the current one. Pages farther away are
            // destroyed and later rebuilt through instantiateItem.
            pager.setOffscreenPageLimit(4);
        }
    }

    /**
     * Builds one page per question from the practice_question layout, with the correct option
     * already checked and marked.
     */
    public class QuestionPagerAdapter extends PagerAdapter implements
            CompoundButton.OnCheckedChangeListener {

        public final LayoutInflater inflater;
        public SingleChoiceGroup optionGroup;

        public QuestionPagerAdapter(ArrayList<Question> questions) {
            this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are 1-based, so position 0 appears as "1".
            return position + 1 + "";
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            optionGroup.getCheckedId();
        }

        /**
         * Marks every option with the wrong icon, then overwrites the one matching the answer
         * letter with the right icon. The match ignores case, so "B" and "b" both pick index 1.
         */
        public void highlightAnswer(RenlerelRadioButton[] answerButtons, String answer) {
            for(int i = 0; i < answerButtons.length; i++ )
                answerButtons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrong, 0);
            //option A is marked when the answer matches none of the others
            int correctIndex = 0;
            if (answer.equalsIgnoreCase("b"))
                correctIndex = 1;
            if (answer.equalsIgnoreCase("c"))
                correctIndex = 2;
            if (answer.equalsIgnoreCase("d"))
                correctIndex = 3;
            answerButtons[correctIndex].setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.right, 0);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            // The page is inflated without a parent and added to the container by hand at the end,
            // and that same view is what destroyItem later removes.
            View pageView = inflater.inflate(R.layout.practice_question, null);

            //get the views to fill
            RenlerelTextView questionText = pageView.findViewById(R.id.question);
            RadioGroup optionsGroup = pageView.findViewById(R.id.options);
            final RenlerelRadioButton ansA = pageView.findViewById(R.id.ans_a);
            final RenlerelRadioButton ansB = pageView.findViewById(R.id.ans_b);
            final RenlerelRadioButton ansC = pageView.findViewById(R.id.ans_c);
            final RenlerelRadioButton ansD = pageView.findViewById(R.id.ans_d);
            LinearLayout cLayout = pageView.findViewById(R.id.layout_c);
            LinearLayout dLayout = pageView.findViewById(R.id.layout_d);
            final TextView descriptionText = pageView.findViewById(R.id.description);
            LinearLayout descriptionLayout = pageView.findViewById(R.id.description_layout);
            // The array order A to D matches the indexes 0 to 3 used by highlightAnswer and by the
            // correct-option lookup below.
            final RenlerelRadioButton[] answerButtons = {ansA, ansB, ansC ,ansD};

            ansA.setBold(true);
            ansB.setBold(true);
            ansC.setBold(true);
            ansD.setBold(true);

            //setup the options view
            descriptionLayout.setVisibility(View.GONE);

            // Restores a choice the user made before this page was destroyed, by passing the
            // stored id to optionsGroup.check and marking the answer again.
            if(selectedAnswers.containsKey(position)){
                optionsGroup.check(selectedAnswers.get(position));

                highlightAnswer(answerButtons,questions.get(position).answer);
            }

            //attach change handler to the options
            optionGroup = new SingleChoiceGroup(ansA, ansB, ansC, ansD);

            optionGroup.listener = new OnChoiceListener() {
                @Override
                public void onSelected(int id) {
                    // position is captured from this instantiateItem call, so the choice is stored
                    // under the page it came from.
                    selectedAnswers.put(position, id);
                    highlightAnswer(answerButtons,questions.get(position).answer);
                }
            };


            //set the question data
            Question question = questions.get(position);
            questionText.setBold(true);
            questionText.setText(question.questionText);
            ansA.setText(question.optionA);
            ansB.setText(question.optionB);

            //hide the options layout holding the option C and D if the question doesn't
            //hold them
            if(question.optionC.isEmpty())
                cLayout.setVisibility(View.GONE);
            if(question.optionD.isEmpty())
                dLayout.setVisibility(View.GONE);

            ansC.setText(question.optionC);
            ansD.setText(question.optionD);

            // The answer is marked on every page even when nothing was chosen, so the earlier
            // restore only re-checks the user's pick.
            highlightAnswer(answerButtons,question.answer);

            descriptionLayout.setVisibility(View.VISIBLE);

            //check the correct option, A when the answer matches none of the others
            int correctIndex = 0;
            if (question.answer.equalsIgnoreCase("b"))
                correctIndex = 1;
            if (question.answer.equalsIgnoreCase("c"))
                correctIndex = 2;
            if (question.answer.equalsIgnoreCase("d"))
                correctIndex = 3;
            // For example, answer "C" gives index 2, so ansC ends up checked before the
            // description text is filled in.
            answerButtons[correctIndex].setChecked(true);

            descriptionText.setText(question.description);

            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ScrollView) object);
        }

        @Override
        public int getCount() {
            // Reads the activity's live list, so the count is 0 until LoadQuestionsTask has
            // replaced it.
            return questions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == o;
        }

        //pages are always rebuilt when the data changes
        @Override
        public int getItemPosition(Object item) {
            return POSITION_NONE;
        }
    }

}
