/*
 * Base fragment for a paged conference video grid: a ViewPager of page fragments built by
 * subclasses, plus a row of indicator dots. onCreateView inflates only once; on later view
 * recreation it reuses the retained root and sets viewRestored, so onViewCreated and
 * onActivityCreated skip setup. onActivityCreated gets the current session and builds a page
 * manager that reports count changes back here. It then installs the adapter and calls
 * refreshPages. refreshPages notifies the adapter, reconciles the dots and syncs the active page.
 * Selecting a page pauses the previous page fragment and creates the new one, and resumes it only
 * while this fragment is resumed.
 */
package com.alibaba.android.teleconf.mozi.fragment.grid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.moziapp.extra.DisplayModeManager;
import com.alibaba.android.moziapp.fragment.LargeMemberNodePageManager;
import com.alibaba.android.moziapp.fragment.VideoConfPageFragment;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;

import unnamed.ActivityUtils;
import unnamed.ConferenceFeatureFlags;
import unnamed.ResourceIds7;
import unnamed.ThemeColors;

/**
 * 视频会议网格模式页面
 */
public abstract class VideoConfGridBaseFragment<T extends VideoConfPageFragment> extends DingtalkBaseFragment implements LargeMemberNodePageManager.PageCountListener {
    private static final String TAG = "VideoConfGridBaseFragment";

    protected Activity activity;
    protected IConfSession confSession;
    protected ViewPager viewPager;
    protected PagerAdapter pagerAdapter;
    protected LinearLayout dotsContainer;
    protected LargeMemberNodePageManager pageManager;

    /**
     * Shared with PagerAdapterImpl, which fills it in instantiateItem and clears entries in
     * destroyItem; keys are page positions.
     */
    protected SparseArray<T> pageFragments = new SparseArray<T>();

    /**
     * The only page fragment that receives resume and pause; null until a cached page is selected.
     */
    protected T currentFragment;
    protected int currentPage;
    /**
     * Read by the adapter's getCount; set from the page manager in onActivityCreated and
     * onPageCountChange.
     */
    protected int pageCount;

    // Whether the host activity is kept from onAttach
    protected final boolean attachToActivity = ConferenceFeatureFlags.isGridModeFragmentContextFixEnabled();

    protected View rootView;
    /**
     * True when onCreateView returned the retained root, meaning views, listener and adapter
     * already exist.
     */
    protected boolean viewRestored;
    /**
     * Tracks onResume/onPause so setActiveFragment knows whether to resume a newly selected page.
     */
    protected boolean resumed;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Stays null when the flag is off or the context is not an Activity.
        if (attachToActivity && context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The retained root must leave its old parent before it is returned, because a view cannot
        // be added to a second parent.
        if (rootView != null) {
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
            viewRestored = true;
            return rootView;
        }

        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Skipping here keeps a second page-change listener from being added to the same pager.
        if (viewRestored) {
            return;
        }

        // initViews must assign viewPager and dotsContainer, since the pager is used on the next
        // line and the dots in refreshPages.
        initViews(view);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setActiveFragment(position);
                updateDotSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        DDLog.d(TAG, "VideoConfDynamicGridModeFragment onCreate " + hashCode());

        confSession = ConfEngine.Companion.getInstance().getCurrentSession();

        // With no current session nothing is built, so the adapter and page manager stay null.
        if (!viewRestored && confSession != null) {
            if (pageManager == null) {
                pageManager = new LargeMemberNodePageManager(confSession, getPageSize());
                pageManager.setPageCountListener(this);
            }

            if (pagerAdapter == null) {
                // pageCount is set before the adapter exists, so the adapter's first getCount
                // already matches the manager.
                pageCount = pageManager.getPageCount();

                pagerAdapter = new PagerAdapterImpl(this);
                viewPager.setAdapter(pagerAdapter);
            }

            refreshPages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        DDLog.d(TAG, "VideoConfDynamicGridModeFragment onResume " + hashCode());

        resumed = true;

        // Only the active page is resumed; other cached pages stay as they are.
        if (currentFragment != null) {
            currentFragment.resume();
        }
        DisplayModeManager displayModeManager = DisplayModeManager.getInstance(ConfEngine.Companion.getInstance().getCurrentSession());
        if (displayModeManager != null) {
            displayModeManager.setDisplayMode(DisplayModeManager.DisplayMode.Pager);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        DDLog.d(TAG, "VideoConfDynamicGridModeFragment onPause " + hashCode());

        resumed = false;

        if (currentFragment != null) {
            currentFragment.pause();
        }
    }

    protected abstract void initViews(View view);
    protected abstract Class<T> getFragmentClass();
    protected abstract T createPageFragment(int index);
    protected abstract int getPageSize();

    private void updateDots() {
        int count = pagerAdapter.getCount();
        // Zero or one page hides the dots; more than ten pages still shows only ten, e.g. 14 pages
        // give 10 dots.
        if (count <= 1) {
            dotsContainer.setVisibility(View.GONE);
            return;
        } else if (count > 10) {
            count = 10;
        }

        dotsContainer.setVisibility(View.VISIBLE);

        // Dots are reconciled against the existing children: missing ones are appended and extra
        // ones are trimmed, instead of rebuilding the row.
        int currentDots = dotsContainer.getChildCount();
        if (count > currentDots) {
            for (int i = 0; i < (count - currentDots); i++) {
                ImageView dot = new ImageView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = ActivityUtils.dp2px(getContext(), 5f);
                lp.rightMargin = lp.leftMargin;
                dot.setLayoutParams(lp);
                dot.setBackgroundResource(ThemeColors.getThemeResource(getContext(), ResourceIds7.AttrIds.tele_ui_attr_shape_view_pager_dots, ResourceIds7.DrawableIds.conf_pager_dot));
                dotsContainer.addView(dot);
            }
        } else if (count < currentDots) {
            // Removing from the last index down keeps the remaining indices valid during the loop.
            for (int i = (currentDots - 1); i >= count; i--) {
                dotsContainer.removeViewAt(i);
            }
        }
    }

    private void updateDotSelection(int position) {
        // currentPage records the pager position even though the dots may stand for fewer pages.
        currentPage = position;

        int count = pagerAdapter.getCount();
        final int totalDots = dotsContainer.getChildCount();

        for (int i = 0; i < totalDots; i++) {
            ImageView dots = (ImageView) dotsContainer.getChildAt(i);

            // When pages outnumber dots, the last two dots cover the overflow. With 14 pages and
            // 10 dots, dots 0 to 7 map one to one, dot 8 lights for positions 8 to 12, and dot 9
            // lights only for position 13.
            if (count > totalDots) {
                if (i == (totalDots - 2)) {
                    dots.setSelected(position >= i && position < count - 1);
                } else if (i == (totalDots - 1)) {
                    dots.setSelected(position == count - 1);
                } else {
                    dots.setSelected(i == position);
                }
            } else {
                dots.setSelected(i == position);
            }
        }
    }

    private void refreshPages() {
        viewPager.getAdapter().notifyDataSetChanged();
        updateDots();
        syncCurrentPage();
    }

    private void syncCurrentPage() {
        boolean currentChanged = false;
        // The active fragment is replaced when none is set or when the adapter has destroyed it
        // and removed it from the cache.
        if (currentFragment == null || pageFragments.indexOfValue(currentFragment) == -1) {
            currentChanged = true;
            // With zero pages nothing is selected, and currentChanged stays true, so dot selection
            // is not touched either.
            if (pageManager.getPageCount() > 0) {
                viewPager.setCurrentItem(0);
                // Activation is deferred to a later main-thread message, so pageFragments is read
                // after the pager has had a chance to instantiate page 0.
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        setActiveFragment(0);
                        updateDotSelection(0);
                    }
                });
            }
        }
        // When the active fragment survived, only the dot highlight is realigned with the pager's
        // current item.
        if (!currentChanged) {
            int pagePos = viewPager.getCurrentItem();
            updateDotSelection(pagePos);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DDLog.d(TAG, "VideoConfDynamicGridModeFragment onDestroy " + hashCode());

        if (pageManager != null) {
            // The page manager is null when no session existed at onActivityCreated.
            pageManager.release();
        }
    }

    private void setActiveFragment(int position) {
        T fragment = pageFragments.get(position);
        // Reselecting the same fragment does nothing, which avoids a second create/resume. A
        // position with no cached fragment sets currentFragment to null.
        if (currentFragment != fragment) {
            if (currentFragment != null) {
                currentFragment.pause();
            }

            currentFragment = fragment;
            if (currentFragment != null) {
                currentFragment.create();
            }

            // While paused, the new page is created but left unresumed; the next onResume resumes
            // it.
            if (!resumed) {
                DDLog.d(TAG, "setActiveFragment but not resumed " + hashCode());
                return;
            }

            if (currentFragment != null) {
                currentFragment.resume();
            }
        }
    }

    @Override
    public void onPageCountChange(int pageCount) {
        // Called by the page manager through the listener registered in onActivityCreated.
        this.pageCount = pageCount;
        refreshPages();
    }
}
