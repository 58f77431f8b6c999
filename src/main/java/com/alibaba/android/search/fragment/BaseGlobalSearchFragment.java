package com.alibaba.android.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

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

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            launchArgs = getArguments();
        }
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

    public abstract boolean shouldShowTitle();

    protected abstract void onTabChanged(int position);

    public abstract boolean handleIntent(Intent intent);

    public abstract void switchTab(int tab);

    public abstract void onReturnClick();

    public abstract void setKeyword(String keyword);

    public abstract boolean isSearchContainerReady();

    public abstract void onKeywordInput(String keyword);

    @Deprecated
    public abstract com.alibaba.android.search.presenter.TabContract.Presenter presenter();
}
