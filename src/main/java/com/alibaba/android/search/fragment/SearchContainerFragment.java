/*
 * Hosts one search tab: a vertical root with the tab's filter bar on top (when it has one) and a
 * content frame below, into which search swaps the home page or the result page made by the
 * builders. A keyword given before the view exists is only stored, then replayed from
 * onActivityCreated. The result page is kept in resultFragment and reused while it stays added;
 * refresh drops it so the next search builds a new one from the current arguments.
 */
package com.alibaba.android.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.dingtalk.search.base.AbsSearchFragment;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.search.widget.filterviewholder.ISearchFilterHolder;

import unnamed.R;

/**
 * One tab's page of the global search: its home page while there is no keyword, its result page
 * once there is one. Both pages come from the builders the tab was made with.
 */
public class SearchContainerFragment extends AbsSearchFragment {

    public interface SearchResultPageBuilder {
        AbsSearchFragment buildSearchResultFragment(SearchContainerFragment container, Bundle arguments);
    }

    public interface SearchHomepageBuilder {
        DingtalkBaseFragment buildSearchHomepageFragment(Bundle arguments);
    }

    private final SearchResultPageBuilder resultPageBuilder;
    private final SearchHomepageBuilder homepageBuilder;
    /**
     * Set from outside before the view is made; its view goes on top of the page and it is told
     * each keyword.
     */
    public ISearchFilterHolder filterHolder;
    private AbsSearchFragment resultFragment;

    public SearchContainerFragment(SearchResultPageBuilder resultPageBuilder, SearchHomepageBuilder homepageBuilder) {
        this.resultPageBuilder = resultPageBuilder;
        this.homepageBuilder = homepageBuilder;
    }

    /** The tab's filter bar (when it has one) over its home or result page. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        View filterView = filterHolder == null ? null : filterHolder.getFilterView();
        if (filterView != null) {
            // A view can have only one parent, so the filter view is taken out of any earlier root
            // before it is added here, as when this view is made again.
            if (filterView.getParent() instanceof ViewGroup) {
                ((ViewGroup) filterView.getParent()).removeView(filterView);
            }
            root.addView(filterView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(R.id.search_container_content);
        // A height of 0 with weight 1 makes the content frame fill whatever space the filter bar
        // leaves.
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments' keyword is used only when no search has set one first.
        if (keyword == null && getArguments() != null) {
            keyword = getArguments().getString("keyword");
        }
        search(keyword);
    }

    public boolean isReady() {
        return isAdded() && getView() != null;
    }

    private void show(Fragment fragment) {
        if (fragment != null && isReady()) {
            // The replace runs at once, so the new page is already added when search goes on;
            // state loss is allowed so a swap after state is saved does not throw.
            getChildFragmentManager().beginTransaction().replace(R.id.search_container_content, fragment).commitNowAllowingStateLoss();
        }
    }

    private Bundle args() {
        // Each page gets its own copy, so a builder that changes it leaves the container's
        // arguments as they were.
        return getArguments() == null ? new Bundle() : new Bundle(getArguments());
    }

    /** An empty keyword shows the home page; any other searches on the result page. */
    @Override
    public void search(String keyword) {
        this.keyword = keyword;
        if (filterHolder != null) {
            filterHolder.setKeyword(keyword);
        }
        if (!isReady()) {
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            // Dropping the result page means the next keyword builds a new one.
            resultFragment = null;
            show(homepageBuilder == null ? null : homepageBuilder.buildSearchHomepageFragment(args()));
            return;
        }
        if (resultFragment == null || !resultFragment.isAdded()) {
            resultFragment = resultPageBuilder.buildSearchResultFragment(this, args());
            if (resultFragment != null) {
                resultFragment.setKeyword(keyword);
                show(resultFragment);
            }
        }
        if (resultFragment != null) {
            resultFragment.search(keyword);
        }
    }

    /** A search started from inside the result page. */
    public void onSearch(String keyword) {
        search(keyword);
    }

    /** The filters changed: the result page is built again with them and searches again. */
    public void refresh() {
        resultFragment = null;
        search(keyword);
    }

    @Override
    public void refreshChooseState() {
        if (resultFragment != null) {
            resultFragment.refreshChooseState();
        }
    }
}
