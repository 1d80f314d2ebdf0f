/*
 * Lets the user pick categories and a question count for a test, then starts TestQuestionsActivity
 * with them. Categories are read synchronously in onCreate, and the database helper is closed
 * right after. The start button copies the adapter's selected ids and passes them on as one
 * comma-joined string.
 */
package com.renlerel.generalknowledgehindi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import app.core.adapter.CheckCategoryAdapter;
import app.database.DataAdapter;
import app.model.Category;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class TestCategoryActivity extends AppCompatActivity {

    public ListView listView;
    public DataAdapter dataAdapter;
    public ArrayList<Category> categories = new ArrayList<>();
    public CheckCategoryAdapter adapter;
    public ArrayList<Integer> selectedCategoryIds = new ArrayList<>();
    public RadioGroup questionCountGroup;
    public Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_category);

        //setup the toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Select Categories");

        questionCountGroup = findViewById(R.id.no_of_questions);
        startButton = findViewById(R.id.start);
        dataAdapter = new DataAdapter(this);
        dataAdapter.open();
        categories = dataAdapter.getCategories();
        dataAdapter.dbHelper.close();

        listView = findViewById(R.id.list);
        adapter = new CheckCategoryAdapter(this, categories);
        listView.setAdapter(adapter);



        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCategoryIds = adapter.selectedCategoryIds;
                if(selectedCategoryIds.size() == 0)
                    Toast.makeText(getApplicationContext(),"Random questions from All Categories will be shown",Toast.LENGTH_SHORT).show();


                Intent intent = new Intent(TestCategoryActivity.this, TestQuestionsActivity.class);
                // The count is parsed from the label of the checked radio button, so every label
                // must be a plain integer and one button must be checked.
                intent.putExtra("no_of_questions", Integer.parseInt(((RadioButton) findViewById(questionCountGroup.getCheckedRadioButtonId())).getText().toString()));
                // With no category chosen, "nocat" is set and "categories" is sent as an empty
                // string. Otherwise ids 3 and 7, for example, are sent as "3,7".
                if(selectedCategoryIds.size() == 0)
                    intent.putExtra("nocat", true);
                intent.putExtra("categories", TextUtils.join(",",selectedCategoryIds));
                startActivity(intent);

            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes directly, so up navigation returns to whichever screen lies beneath this one.
        this.finish();
        return super.onSupportNavigateUp();
    }
}
