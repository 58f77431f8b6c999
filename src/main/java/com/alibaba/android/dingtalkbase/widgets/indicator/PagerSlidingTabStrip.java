package com.alibaba.android.dingtalkbase.widgets.indicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Tabs over a view pager: one tab a page, titled by the adapter's page title. A tap on a tab turns
 * the pager to its page; the tab of the current page is shown selected (its text in the selected
 * colour of the text colour selector).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /** An adapter that gives its tabs more than a title: the colour of a tab's notice dot. */
    public interface CustomTabProvider {
        int getNoticeColorResId(int position);
    }

    private final LinearLayout tabsContainer;
    private ViewPager pager;
    private ColorStateList textColor;
    private int currentPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The colour state list resource the tab titles take (selected for the current page). */
    public void setTextColorSeletor(int colorRes) {
        textColor = getContext().getResources().getColorStateList(colorRes, getContext().getTheme());
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(textColor);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            if (textColor != null) {
                tab.setTextColor(textColor);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    /** Turns the pager to position and selects its tab. */
    public void setCurrentItem(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
        select(position);
    }

    private void select(int position) {
        currentPosition = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setSelected(i == currentPosition);
        }
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /** Sets the title of the tab at position. */
    public void a(int position, String title) {
        View tab = tabsContainer.getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(title);
        }
    }

    /** Marks the tab at position with an attached icon (a dot after its title); empty removes it. */
    public void b(int position, String icon) {
        View tab = tabsContainer.getChildAt(position);
        if (tab instanceof TextView) {
            CharSequence title = ((TextView) tab).getText();
            if (title.toString().endsWith(" \u2022")) {
                title = title.subSequence(0, title.length() - 2);
            }
            ((TextView) tab).setText(icon == null || icon.isEmpty() ? title : title + " \u2022");
            tab.setTag(icon);
        }
    }
}
