/*
 * Backs a list view with one row per category. It inflates category_item only when the list offers
 * no recycled row, then fills the name and count views from the category at that position.
 * getItemId hands out the category's own id, so list click handlers receive it directly.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.model.Category;

import com.renlerel.generalknowledgehindi.R;

import java.util.ArrayList;

/**
 * One row per category: its name and its question count.
 */
public class CategoryAdapter extends BaseAdapter {

    public final Context context;
    public final ArrayList<Category> categories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The category id rather than the position, so a click listener's id argument identifies
        // the category even if the list order changes.
        return categories.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
        }
        Category category = categories.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(category.name);
        ((TextView) convertView.findViewById(R.id.count)).setText(category.questionCount);
        return convertView;
    }
}
