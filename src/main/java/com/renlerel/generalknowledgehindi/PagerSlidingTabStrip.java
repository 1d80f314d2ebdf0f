/*
 * Builds one text tab per page from the pager adapter's titles, inside a horizontal scroll view.
 * Tapping a tab moves the pager there. Whenever the pager reports a new page, the tabs are marked
 * again and the current one is centred. setViewPager must be called after the pager has its
 * adapter, and again if the page count changes.
 */
package com.renlerel.generalknowledgehindi;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of numbered tabs, one per page of a ViewPager: the current page's tab is marked, and a tap
 * on a tab moves the pager there.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public final LinearLayout tabsContainer;
    public ViewPager pager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setBackgroundColor(getResources().getColor(R.color.primary));
        tabsContainer = new LinearLayout(context);
        // A HorizontalScrollView takes a single child, so all tabs go into this one row.
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        tabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // A final copy of the index for the click listener to capture.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(40, 0, 40, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        markTab(pager.getCurrentItem());
    }

    public void markTab(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            // The current tab gets white text on the dark primary colour; the others get a fixed
            // fainter text colour on a transparent background.
            tab.setTextColor(i == position ? Color.WHITE : 0xFFBBDEFB);
            tab.setBackgroundColor(i == position ? getResources().getColor(R.color.primary_dark) : Color.TRANSPARENT);
        }
        // Null when position is out of range, for instance with an empty adapter, so no scroll is
        // attempted.
        View current = tabsContainer.getChildAt(position);
        if (current != null) {
            // Centres the tab. With left 500, width 100 and a strip 400 wide, it scrolls to 500 -
            // 150 = 350, which shows the tab from 150 to 250.
            smoothScrollTo(current.getLeft() - (getWidth() - current.getWidth()) / 2, 0);
        }
    }
}
