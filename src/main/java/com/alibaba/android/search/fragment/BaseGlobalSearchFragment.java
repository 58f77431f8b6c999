package com.alibaba.android.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.search.utils.log.SearchLogConsts;

import unnamed.SearchSessionCache;

/**
 * The body of the global search page. The host activity hands it the keyword as the user types
 * (onKeywordInput) and new launch intents (handleIntent); the launch arguments stay in launchArgs.
 */
public abstract class BaseGlobalSearchFragment extends DingtalkBaseFragment {

    protected View rootView;
    protected Bundle launchArgs = new Bundle();
    protected String recFactor;
    protected Object searchListener;
    protected Object searchContext;
    /** The launch arguments as the category page reads them. */
    protected Bundle extras = new Bundle();
    protected Object searchCallback;
    /** The shown tab's page is ready. */
    protected boolean currentFragmentInitFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            launchArgs = getArguments();
        }
        extras = launchArgs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    public String getRecFactor() {
        return recFactor;
    }

    /** The signed-in user's contacts can be searched. */
    protected boolean canSearchContact() {
        return ContactInterface.getInstance().getCurrentUserProfileExtension() != null;
    }

    /** Whether the host shows a title; the category page shows none. */
    public boolean shouldShowTitle() {
        return false;
    }

    protected void onTabChanged(int position) {
    }

    /** A new launch intent; the category page reads its query. */
    public boolean handleIntent(Intent intent) {
        return handleQueryIntent(intent);
    }

    /** Opens the tab of a tab code. */
    public void switchTab(int tab) {
        com.alibaba.android.search.presenter.TabContract.Presenter tabPresenter = getPresenter();
        SearchLogConsts.SearchTabCode code = SearchLogConsts.SearchTabCode.valueOf(tab);
        if (tabPresenter != null && code != null && code.getGroupType() != null) {
            tabPresenter.switchTab(code.getGroupType());
        }
    }

    /** The host's back or return button: the click is logged. */
    public void onReturnClick() {
        logReturnClick();
    }

    public abstract void setKeyword(String keyword);

    public boolean isSearchContainerReady() {
        return currentFragmentInitFinish;
    }

    /** The keyword as the user types it. */
    public void onKeywordInput(String keyword) {
        handleKeyword(keyword);
    }

    @Deprecated
    public com.alibaba.android.search.presenter.TabContract.Presenter presenter() {
        return getPresenter();
    }

    // The category page (V3) answers these under its own names.

    public void handleKeyword(String keyword) {
        setKeyword(keyword);
    }

    /** True when the page used the back press itself. */
    public boolean handleBackPress() {
        return false;
    }

    public boolean handleQueryIntent(Intent intent) {
        return false;
    }

    public void logReturnClick() {
    }

    public boolean isAllTabActive() {
        return false;
    }

    public com.alibaba.android.search.presenter.TabContract.Presenter getPresenter() {
        return null;
    }

    protected void setFilterVisibility(int visibility) {
    }

    protected boolean isLabelTabShown() {
        return false;
    }

    protected boolean isGroupImproved() {
        return false;
    }

    /** Starts the page's cached session data over, under the host activity's key. */
    protected void initCacheDataList() {
        if (getActivity() != null) {
            SearchSessionCache.reset(String.valueOf(getActivity().hashCode()));
        }
    }
}
