/*
 * Shows a category's practice questions one per page in a swipeable pager, lets the user pick an
 * answer and see it marked, and offers copy, share and report actions on the current question.
 * onCreate reads the header and category from the launching intent, opens the database and starts
 * LoadQuestionsTask. That task fills the questions list off the UI thread, then installs a
 * QuestionPagerAdapter on the pager and tab strip. The adapter builds each page from questions and
 * records each pick in selectedAnswers, keyed by page position, so a page rebuilt after scrolling
 * away shows its earlier choice. Copy, share and report all act on the question at the pager's
 * current item.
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

public class PracticeQuestionsActivity
        extends AppCompatActivity {

    public ViewPager pager;
    public PagerSlidingTabStrip tabStrip;

    public ArrayList<Question> questions = new ArrayList<Question>();
    public DataAdapter questionDatabase;
    public int category;
    /**
     * Maps a pager position to the id of the option button picked on that page; a position has an
     * entry only once the user has answered it.
     */
    public HashMap<Integer, Integer> selectedAnswers = new HashMap<>();

    public ImageView previousButton;
    public ImageView nextButton;
    public ImageView shareButton;
    public ImageView copyButton;
    public ImageView reportButton;
    public AdManager adManager;

    /**
     * Puts the text on the system clipboard as plain text and toasts the result; any exception is
     * caught, logged and reported with a "Failed to Copy" toast instead of propagating.
     */
    public final void copyToClipboard(String data) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied Text", data);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(PracticeQuestionsActivity.this, "Copied", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PracticeQuestionsActivity.this, "Failed to Copy", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        Utils.clearState();
        // The interstitial is shown only when one has already loaded; the screen is left either way.
        if (adManager.isInterstitialReady())
            adManager.showInterstitial();
        // finish runs whether or not the interstitial was shown, so back always closes this
        // screen.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_practice_questions);

        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        adManager = new AdManager(this);
        adManager.showBanner(adViewContainer, AdConfig.fbBannerPlacement, AdConfig.admobBannerUnit, true);
        adManager.loadFbInterstitial(AdConfig.fbInterstitialPlacement, AdConfig.admobInterstitialUnit, true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pager = findViewById(R.id.pager);
        tabStrip = findViewById(R.id.tabs);
        previousButton = findViewById(R.id.previous);
        nextButton = findViewById(R.id.next);

        shareButton = findViewById(R.id.share);
        copyButton = findViewById(R.id.copy);
        reportButton = findViewById(R.id.report);

        String header = getIntent().getStringExtra("header");
        getSupportActionBar().setTitle(header);

        // Defaults to 0 when the launcher sent no category; the value is only used as the database
        // query key.
        category = getIntent().getIntExtra("category", 0);

        questionDatabase = new DataAdapter(this);
        // The database must be open before LoadQuestionsTask runs, because its background query
        // uses this adapter.
        questionDatabase.open();

        // Loading is asynchronous, so the pager has no adapter and questions is empty until
        // onPostExecute runs.
        new LoadQuestionsTask().execute();

        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPage = pager.getCurrentItem();
                // On page 0 there is no earlier page, so a toast is shown instead of moving.
                if (currentPage == 0) {
                    Toast.makeText(getApplicationContext(), "First Page", Toast.LENGTH_SHORT).show();
                } else {
                    pager.setCurrentItem(currentPage - 1);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentPage = pager.getCurrentItem();
                // The last valid index is size minus one; for 10 questions, pressing next on page
                // 9 only shows the "Last Page" toast.
                if (currentPage == questions.size() - 1) {
                    Toast.makeText(getApplicationContext(), "Last Page", Toast.LENGTH_SHORT).show();
                } else {
                    pager.setCurrentItem(currentPage + 1);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 0 shares only the question and options; index 1 also appends the answer
                // line.
                final String[] list = new String[]{"Question and Options", "Questions, Options and Answer"};
                AlertDialog.Builder builder = new AlertDialog.Builder(PracticeQuestionsActivity.this);
                builder.setTitle("Select Share Options").setSingleChoiceItems(list, 0, null).setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // The checked row is read after dismissing; it starts at 0 because
                        // setSingleChoiceItems preselects the first entry.
                        int which = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        Question question = questions.get(pager.getCurrentItem());
                        String message = question.questionText + "\n[A] " + question.optionA
                                + "\n[B] " + question.optionB;

                        // Options C and D are optional: an empty string means the question has
                        // only two or three choices, so that line is left out of the text.
                        if (!question.optionC.isEmpty()) {
                            message += "\n[C] " + question.optionC;
                        }
                        if (!question.optionD.isEmpty()) {
                            message += "\n[D] " + question.optionD;
                        }

                        if (which == 1) {
                            message += "\nAnswer : [" + question.answer + "] " + question.answerText;
                        }

                        // Every shared message ends with a store link built from this app's
                        // package name.
                        message += "\n Get more GK Questions\n" + "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();

                        // ACTION_SEND with text/plain lets the system offer any app that accepts
                        // shared text.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, message);
                        i.setType("text/plain");
                        startActivity(i);

                    }
                }).show();

            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PracticeQuestionsActivity.this, ReportActivity.class);
                // Only the question's database id is passed; the report screen sends it with the
                // report.
                Question question = questions.get(pager.getCurrentItem());
                intent.putExtra("id", question.id);
                startActivity(intent);
            }
        });

        // Builds the same text as the share dialog but puts it on the clipboard instead of sending
        // it.
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] list = new String[]{"Question and Options", "Questions, Options and Answer"};
                AlertDialog.Builder builder = new AlertDialog.Builder(PracticeQuestionsActivity.this);
                builder.setTitle("Select Copy Options").setSingleChoiceItems(list, 0, null).setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        int which = ((AlertDialog) dialog).getListView().getCheckedItemPosition();

                        Question question = questions.get(pager.getCurrentItem());
                        String message = question.questionText + "\n[A] " + question.optionA
                                + "\n[B] " + question.optionB;

                        if (!question.optionC.isEmpty()) {
                            message += "\n[C] " + question.optionC;
                        }
                        if (!question.optionD.isEmpty()) {
                            message += "\n[D] " + question.optionD;
                        }

                        if (which == 1) {
                            message += "\nAnswer : [" + question.answer + "] " + question.answerText;
                        }

                        message += "\n Get more GK Questions\n" + "http://play.google.com/store/apps/details?id=" + getApplication().getPackageName();

                        copyToClipboard(message);

                    }
                }).show();

            }
        });

        // Swaps to the pressed image on ACTION_DOWN and back on ACTION_UP to show press feedback.
        previousButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    previousButton.setImageResource(R.mipmap.btn_previous_click);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    previousButton.setImageResource(R.mipmap.btn_previous);
                }


                // Returning false leaves the event unconsumed, so the click listener set above
                // still fires.
                return false;
            }
        });

        // Same press-feedback pattern as the previous button; returning false keeps the click
        // handler working.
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

        // Same press-feedback pattern, using the copy images.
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

        // Same press-feedback pattern, using the share images.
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

        // Same press-feedback pattern, using the report images.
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
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Treats the action bar's up arrow exactly like back, including the interstitial and
        // finish.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Runs the category query on a background thread and builds the pager on the UI thread when it
     * finishes, with a progress dialog shown in between.
     */
    public class LoadQuestionsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(PracticeQuestionsActivity.this);
            progressDialog.setMessage("Loading");
            progressDialog.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Replaces the whole questions list; the adapter is created only after this, so it
            // sees the loaded list.
            questions = questionDatabase.getQuestionsByCategory(category);
            // The helper is closed right after the single query, since the screen reads nothing
            // more from the database.
            questionDatabase.dbHelper.close();
            return null;
        }

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            QuestionPagerAdapter adapter = new QuestionPagerAdapter(questions);
            pager.setAdapter(adapter);
            // The tab strip is bound only after the adapter is set, so it can read the page count
            // and titles.
            tabStrip.setViewPager(pager);
            // Keeps up to four pages on each side of the current one alive; pages further away are
            // destroyed and later rebuilt from selectedAnswers.
            pager.setOffscreenPageLimit(4);
        }
    }

    /**
     * Inflates one page per question and marks answers as they are picked; getCount and
     * instantiateItem read the activity's questions field.
     */
    public class QuestionPagerAdapter
            extends PagerAdapter implements CompoundButton.OnCheckedChangeListener {
        public final LayoutInflater inflater;
        /**
         * Holds the group made for the most recently built page; each instantiateItem call
         * replaces it.
         */
        public SingleChoiceGroup optionGroup;

        public QuestionPagerAdapter(ArrayList<Question> questions) {
            inflater = (LayoutInflater) PracticeQuestionsActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tabs are numbered from 1, so position 0 is titled "1".
            return "" + (position + 1);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            optionGroup.getCheckedId();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View pageView = inflater.inflate(R.layout.practice_question, null);
            RenlerelTextView question;
            RadioGroup optionsGroup;
            RenlerelRadioButton ansA;
            RenlerelRadioButton ansB;
            RenlerelRadioButton ansC;
            RenlerelRadioButton ansD;
            LinearLayout layoutC;
            LinearLayout layoutD;
            TextView description;
            final LinearLayout descriptionLayout;

            question = pageView.findViewById(R.id.question);
            optionsGroup = pageView.findViewById(R.id.options);

            ansA = pageView.findViewById(R.id.ans_a);
            ansB = pageView.findViewById(R.id.ans_b);
            ansC = pageView.findViewById(R.id.ans_c);
            ansD = pageView.findViewById(R.id.ans_d);

            layoutC = pageView.findViewById(R.id.layout_c);
            layoutD = pageView.findViewById(R.id.layout_d);
            description = pageView.findViewById(R.id.description);
            descriptionLayout = pageView.findViewById(R.id.description_layout);


            ansA.setBold(true);
            ansB.setBold(true);
            ansC.setBold(true);
            ansD.setBold(true);

            // The explanation stays hidden until the user picks an option on this page.
            descriptionLayout.setVisibility(View.GONE);

            // The array order A, B, C, D matches the indexes markAnswer derives from the answer
            // key.
            final RenlerelRadioButton[] buttons = new RenlerelRadioButton[]{ansA, ansB, ansC, ansD};

            // Restores a page rebuilt after scrolling away: the earlier pick is checked again and
            // the right and wrong marks are redrawn.
            if (selectedAnswers.containsKey(position)) {
                optionsGroup.check(selectedAnswers.get(position));
                markAnswer(buttons, questions.get(position).answer);
            }

            optionGroup = new SingleChoiceGroup(ansA, ansB, ansC, ansD);
            // On each pick, records the chosen button for this position, marks every option and
            // reveals the explanation.
            optionGroup.listener = new OnChoiceListener() {

                @Override
                public void onSelected(int buttonId) {
                    selectedAnswers.put(position, buttonId);
                    markAnswer(buttons, questions.get(position).answer);
                    descriptionLayout.setVisibility(View.VISIBLE);
                }
            };

            Question q = questions.get(position);
            question.setBold(true);
            question.setText(q.questionText);
            ansA.setText(q.optionA);
            ansB.setText(q.optionB);
            // Rows for empty options C or D are hidden, leaving a two- or three-choice question.
            if (q.optionC.isEmpty()) {
                layoutC.setVisibility(View.GONE);
            }
            if (q.optionD.isEmpty()) {
                layoutD.setVisibility(View.GONE);
            }

            ansC.setText(q.optionC);
            ansD.setText(q.optionD);
            description.setText(q.description);

            // The page is added to the container and also returned as the key that
            // isViewFromObject compares against.
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((ScrollView) object);

        }

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough.
            return view == object;
        }

        /**
         * Puts the wrong icon on all four buttons and then the right icon on the button for the
         * answer key. For key "c", index becomes 2 and ansC gets the right icon. Keys are compared
         * case-sensitively, and any key other than a to d leaves index 0, so A is marked right.
         */
        public void markAnswer(RenlerelRadioButton[] buttons, String key) {

            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.wrong, 0);
            }

            int index = 0;
            if (key.equals("a")) {
                index = 0;
            }
            if (key.equals("b")) {
                index = 1;
            }
            if (key.equals("c")) {
                index = 2;
            }
            if (key.equals("d")) {
                index = 3;
            }

            buttons[index].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);
        }

        @Override
        public int getItemPosition(Object object) {

            // POSITION_NONE tells the pager to treat every existing page as changed, so
            // notifyDataSetChanged would rebuild all pages.
            return POSITION_NONE;
        }
    }
}
