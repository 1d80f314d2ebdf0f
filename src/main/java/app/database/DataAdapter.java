/*
 * Wraps a SQLite question bank reached through DatabaseHelper. open() must run before any read,
 * since it sets database, the handle used by getCategories, getLatestQuestion, the two question
 * queries and questionExists; insertQuestion and updateQuestion instead ask the helper for a
 * writable handle on each call. Reads build Category and Question objects by column position, so
 * the select lists and table layout must stay in step with those indexes. Apart from
 * questionExists, a SQLException during a read is logged and turned into an empty list or null
 * rather than thrown.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import app.model.Category;
import app.model.Question;

import java.util.ArrayList;

public class DataAdapter {
    public final Context context;
    public DatabaseHelper dbHelper;
    /**
     * Null until open() runs, and the read methods use it directly.
     */
    public SQLiteDatabase database;

    public DataAdapter(Context context) {
        this.context = context;
        dbHelper = new DatabaseHelper(this.context);

    }


    /**
     * The left join keeps categories that have no questions, and count(questions.id) skips the
     * null ids they produce, so such a category gets 0. Reading the count at index 3 needs
     * category.* to yield exactly three columns before it.
     */
    public ArrayList<Category> getCategories() {
        String sql = "SELECT category.*,count(questions.id) as no FROM  category left join questions on category.id=questions.cid group by category.id order by category.name asc";
        Log.d("", "sql=" + sql);
        ArrayList<Category> list = new ArrayList<Category>();
        try {

            Cursor cursor = database.rawQuery(sql, null);
            Log.d("", "cursor size=" + cursor.getCount());
            while (cursor.moveToNext()) {
                Category category=new Category();
                category.id = cursor.getInt(0);
                category.name = cursor.getString(1);
                category.description = cursor.getString(2);
                // getString turns the integer count into text, e.g. 12 becomes "12".
                category.questionCount = cursor.getString(3);
                list.add(category);

            }
            cursor.close();

        } catch (SQLException e) {
            Log.e("DataAdapter", "getTestData >>"+ e.toString());
        }
        return list;
    }


    /**
     * Returns the question with the highest id, filling only id and updateTime, or null when the
     * table is empty or the query fails.
     */
    public Question getLatestQuestion() {
        String sql = "SELECT id,update_time FROM `questions` order by id desc limit 1";
        Log.d("", "sql=" + sql);

        try {

            Cursor cursor = database.rawQuery(sql, null);
            Log.d("", "cursor size=" + cursor.getCount());
            if (cursor.moveToNext()) {
                Question question=new Question();
                question.id = cursor.getInt(0);
                question.updateTime = cursor.getString(1);
                // Closed here because the return skips the close further down.
                cursor.close();
                return question;

            }
            cursor.close();

        } catch (SQLException e) {
            Log.e("DataAdapter", "getTestData >>"+ e.toString());
        }
        return null;
    }

    /**
     * Returns this so construction and opening can be chained. A SQLException is logged and then
     * rethrown, so callers still see the failure and database keeps its previous value.
     */
    public DataAdapter open() throws SQLException {

        try {
            dbHelper.openDatabase();
            dbHelper.close();
            database = dbHelper.getReadableDatabase();

        } catch (SQLException e) {
            Log.e("DataAdapter", "open >>"+ e.toString());
            throw e;
        }
        return this;
    }

    /**
     * The CASE adds a column ans holding the text of the correct option: answer 'c' gives ans_c,
     * and any value other than 'a', 'b' or 'c' falls through to ans_d. category is an int, so the
     * concatenated filter is a plain integer.
     */
    public ArrayList<Question> getQuestionsByCategory(int category) {
        // The questions of one category

        String sql = "SELECT *,CASE(answer) when 'a' then ans_a when 'b' then ans_b when 'c' then ans_c  else ans_d end  as ans FROM `questions` where cid="+category;
        Log.d("", "sql=" + sql);
        ArrayList<Question> list = new ArrayList<Question>();
        try {

            Cursor cursor = database.rawQuery(sql, null);
            Log.d("", "cursor size=" + cursor.getCount());
                 while (cursor.moveToNext()) {
                     Question question=new Question();
                     question.id = cursor.getInt(0);
                     question.categoryId = cursor.getInt(1);
                     question.categoryName = cursor.getString(2);
                     question.questionText = cursor.getString(3);
                     question.optionA = cursor.getString(4);
                     question.optionB = cursor.getString(5);
                     question.optionC = cursor.getString(6);
                     question.optionD = cursor.getString(7);
                     question.answer = cursor.getString(8);
                     question.description = cursor.getString(9);
                     // Index 10 is skipped and the appended ans column is read at 11, which holds
                     // only while the table has exactly eleven columns; updateTime is left unset.
                     question.answerText = cursor.getString(11);
                     list.add(question);

                }
                cursor.close();

        } catch (SQLException e) {
            Log.e("DataAdapter", "getTestData >>"+ e.toString());
        }
        return list;
    }

    // allCategories: pick from all categories; otherwise only from the comma-separated categoryIds
    public ArrayList<Question> getRandomQuestions(String categoryIds, int limit, boolean allCategories ) {
        // random() reshuffles the matches on each call, so equal arguments can give different
        // sets; limit caps the count, e.g. limit 10 with 4 matching rows returns all 4.
        String sql ;
        if (allCategories){
            // With allCategories set, categoryIds is ignored and up to limit rows come from the
            // whole table.
            sql = "SELECT *,CASE(answer) when 'a' then ans_a when 'b' then ans_b when 'c' then ans_c  else ans_d end  as ans FROM `questions` order by random() limit " + limit;
        }
        else
        {
            // categoryIds is pasted in as written, so "1,3,5" becomes cid in (1,3,5). An empty
            // categoryIds leaves "in ()".
            sql = "SELECT *,CASE(answer) when 'a' then ans_a when 'b' then ans_b when 'c' then ans_c  else ans_d end  as ans FROM `questions` where cid in (" + categoryIds+")order by random() limit "+limit;
        }

        Log.d("", "sql=" + sql);
        ArrayList<Question> list = new ArrayList<Question>();
        try {

            Cursor cursor = database.rawQuery(sql, null);
            Log.d("", "cursor size=" + cursor.getCount());
            // Same positional mapping as getQuestionsByCategory, including ans at index 11; change
            // both together.
            while (cursor.moveToNext()) {
                Question question=new Question();
                question.id = cursor.getInt(0);
                question.categoryId = cursor.getInt(1);
                question.categoryName = cursor.getString(2);
                question.questionText = cursor.getString(3);
                question.optionA = cursor.getString(4);
                question.optionB = cursor.getString(5);
                question.optionC = cursor.getString(6);
                question.optionD = cursor.getString(7);
                question.answer = cursor.getString(8);
                question.description = cursor.getString(9);
                question.answerText = cursor.getString(11);
                list.add(question);

            }
            cursor.close();

        } catch (SQLException e) {
            Log.e("DataAdapter", "getTestData >>"+ e.toString());
        }
        return list;
    }

    /**
     * The id is bound as a parameter, and the result is true if at least one row matches.
     * SQLException is not caught here, so it reaches the caller.
     */
    public boolean questionExists(String id ){
        String sql= "Select id from questions where id=?";

        Cursor cursor = database.rawQuery(sql, new String[] { id });
        if(cursor.getCount() > 0)
        {
            cursor.close();
            return true ;
        }
        cursor.close();
        return false ;
    }

    /**
     * Uses the helper's writable handle, not database, so it does not depend on open(). The id is
     * set explicitly; insert returns the new row ID, or -1 if the insert fails.
     */
    public long insertQuestion(Question question){
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("id", question.id);
        values.put("cid", question.categoryId);
        values.put("cname", question.categoryName);
        values.put("question", question.questionText);
        values.put("ans_a", question.optionA);
        values.put("ans_b", question.optionB);
        values.put("ans_c", question.optionC);
        values.put("ans_d", question.optionD);
        values.put("answer", question.answer);
        values.put("description", question.description);
        values.put("update_time", question.updateTime);

        return db.insert("questions", null, values);
    }

    /**
     * Overwrites every listed column of the row with the given id, so fields that are null in
     * question become NULL. An id with no row changes nothing, and the affected count is
     * discarded.
     */
    public void updateQuestion(String id, Question question) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("cid", question.categoryId);
        values.put("cname", question.categoryName);
        values.put("question", question.questionText);
        values.put("ans_a", question.optionA);
        values.put("ans_b", question.optionB);
        values.put("ans_c", question.optionC);
        values.put("ans_d", question.optionD);
        values.put("answer", question.answer);
        values.put("update_time", question.updateTime);
        values.put("description", question.description);
        db.update("questions", values, "id = ?", new String[] { id });
    }
}
