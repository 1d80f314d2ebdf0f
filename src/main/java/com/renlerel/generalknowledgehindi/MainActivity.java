/*
 * Sets up the main menu: an Audience Network banner and three buttons that open the study,
 * practice and test screens. When the update_required preference is set, it also starts a
 * background fetch of new or changed questions. updateQuestions opens the database and posts the
 * id and update time of the newest stored question. The Volley callback hands the JSON to
 * saveQuestions, which inserts or updates each row, stamps the sync table and clears the flag. The
 * database stays open until one of the two callbacks closes it.
 */
package com.renlerel.generalknowledgehindi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.database.AdConfig;
import app.database.AdManager;
import app.database.DataAdapter;
import app.model.Question;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The main menu. When the splash found the questions out of date, it also fetches the update.
 */
public class MainActivity extends AppCompatActivity {

    public App app;
    public DataAdapter dataAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        app = App.instance;

        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);
        // No AdMob fallback here, so a failed Audience Network banner leaves the container with
        // that one view.
        new AdManager(this).showBanner(adViewContainer, AdConfig.fbBannerPlacement, AdConfig.admobBannerUnit, false);

        findViewById(R.id.study).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategories("study");
            }
        });
        findViewById(R.id.practice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategories("practice");
            }
        });
        findViewById(R.id.test).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, TestCategoryActivity.class));
            }
        });

        if (app.getPreferences().getBoolean("update_required", false)) {
            updateQuestions();
        }
    }

    /**
     * Study and practice share StudyActivity; the type extra tells it which mode it lists.
     */
    public void openCategories(String type) {
        Intent intent = new Intent(this, StudyActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Asks the server for the questions added or changed after the newest one held. A failed
     * request changes nothing, so the next start asks again.
     */
    public void updateQuestions() {
        // Kept in a field because the callbacks and saveQuestions use it after this method
        // returns.
        dataAdapter = new DataAdapter(this).open();
        Question latest = dataAdapter.getLatestQuestion();
        // An empty table sends id 0 and an empty time.
        final String lastId = latest == null ? "0" : String.valueOf(latest.id);
        final String lastTime = latest == null ? "" : latest.updateTime;
        StringRequest request = new StringRequest(Request.Method.POST, app.getUrl() + "apis/get_questions.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            saveQuestions(new JSONObject(response));
                        } catch (JSONException e) {
                            Log.e("MainActivity", "update >>" + e);
                        }
                        // Closed whether or not parsing succeeded; rows saved before a
                        // JSONException stay saved.
                        dataAdapter.dbHelper.close();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("MainActivity", "update >>" + error);
                        dataAdapter.dbHelper.close();
                    }
                }) {
            // Sent as form fields in the POST body.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", lastId);
                params.put("update_time", lastTime);
                return params;
            }
        };
        app.addToRequestQueue(request);
    }

    public void saveQuestions(JSONObject json) throws JSONException {
        // Any other status returns before the flag is cleared, so the fetch repeats on the next
        // start.
        if (!json.getString("status").equals("success")) {
            return;
        }
        JSONArray rows = json.getJSONArray("questions");
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            Question question = new Question();
            question.id = row.getInt("id");
            question.categoryId = row.getInt("cid");
            question.categoryName = row.getString("cname");
            question.questionText = row.getString("question");
            question.optionA = row.getString("ans_a");
            question.optionB = row.getString("ans_b");
            question.optionC = row.getString("ans_c");
            question.optionD = row.getString("ans_d");
            question.answer = row.getString("answer");
            question.description = row.getString("description");
            question.updateTime = row.getString("update_time");
            // Looked up by the id string. A row already held is updated in place; a new one is
            // inserted.
            if (dataAdapter.questionExists(row.getString("id"))) {
                dataAdapter.updateQuestion(row.getString("id"), question);
            } else {
                dataAdapter.insertQuestion(question);
            }
        }
        // Local time as text in yyyy-MM-dd HH:mm:ss form.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // No WHERE clause, so every row of sync gets the new time.
        dataAdapter.dbHelper.getWritableDatabase().execSQL("UPDATE sync SET time = ?", new Object[]{now});
        // Cleared last, only after every row was saved.
        app.getPreferences().edit().putBoolean("update_required", false).commit();
    }
}
