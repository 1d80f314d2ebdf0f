/*
 * Turns each category row into a check box. Its ticked state is read from and written to
 * selectedCategoryIds, so the ticks survive row recycling and stay readable after the list
 * scrolls.
 */
package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.adapter.CategoryAdapter;
import app.model.Category;

import com.renlerel.generalknowledgehindi.R;

import java.util.ArrayList;

/**
 * One check box per category; selectedCategoryIds holds the ids of the ticked categories.
 */
public class CheckCategoryAdapter extends CategoryAdapter {

    public ArrayList<Integer> selectedCategoryIds = new ArrayList<Integer>();

    public CheckCategoryAdapter(Context context, ArrayList<Category> categories) {
        super(context, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.check_category_item, parent, false);
        }
        // Boxed as Integer so that remove below takes the object overload and deletes this id by
        // value; with an int it would remove by index.
        final Integer categoryId = categories.get(position).id;
        // The check_category_item layout's root must itself be a CheckBox, or this cast fails.
        CheckBox check = (CheckBox) convertView;
        // A recycled row keeps its old listener until it is replaced, so it is removed first.
        check.setOnCheckedChangeListener(null);
        check.setText(categories.get(position).name);
        // Set while no listener is attached, so restoring a recycled row's state does not add or
        // remove ids.
        check.setChecked(selectedCategoryIds.contains(categoryId));
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    selectedCategoryIds.add(categoryId);
                } else {
                    selectedCategoryIds.remove(categoryId);
                }
            }
        });
        return convertView;
    }
}
