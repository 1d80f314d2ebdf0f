/*
 * Lists categories read from the local database and, on a tap, opens either the study or the
 * practice question screen for that category. The "type" extra given at launch picks which screen.
 * Category names and ids are loaded once in onCreate and the database helper is closed before the
 * list is shown, so taps use only the in-memory list.
 */
package com.renlerel.generalknowledgehindi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.CategoryAdapter;

import app.database.AdConfig;
import app.database.AdManager;
import app.database.DataAdapter;

import app.model.Category;

import java.util.ArrayList;

public class StudyActivity extends AppCompatActivity {

    public ListView listView;
    public ArrayList<Category> categories = new ArrayList<Category>();
    public CategoryAdapter adapter;
    public String studyType ;
    public DataAdapter repository;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Categories");

        Intent data = getIntent();

        studyType = data.getStringExtra("type");
     
        repository = new DataAdapter(this);
        repository.open();



        RelativeLayout adViewContainer = findViewById(R.id.adViewContainer);

        new AdManager(this).showBanner(adViewContainer,AdConfig.fbBannerPlacement,AdConfig.admobBannerUnit,false);
        categories = repository.getCategories();
        // The categories are already in memory, so the helper can be closed before the list
        // appears.
        repository.dbHelper.close();

        listView = findViewById(R.id.list);
        adapter = new CategoryAdapter(StudyActivity.this,categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
            {

                // Any type other than "study" or "practice" leaves taps doing nothing.
                if (studyType.equals("study")) 
                {
                    Intent studyIntent = new Intent(StudyActivity.this,StudyQuestionsActivity.class);
                    
                    // Both target screens get the tapped category's name as "header" and its id as
                    // "category".
                    studyIntent.putExtra("header", categories.get(position).name);  
                    
                    studyIntent.putExtra("category",categories.get(position).id);    
                    
                
                    startActivity(studyIntent);

                }
                else if (studyType.equals("practice")) 
                {
                    Intent practiceIntent = new Intent(StudyActivity.this,PracticeQuestionsActivity.class);

                    practiceIntent.putExtra("header", categories.get(position).name);  
                    
                    practiceIntent.putExtra("category",categories.get(position).id);           
                    
            

                    startActivity(practiceIntent);
                }


            }
        });   	
    }


    @Override
    public boolean onSupportNavigateUp() {


        // Finishes directly, returning to whichever screen launched this one.
        finish();

        return super.onSupportNavigateUp();

    }

}
