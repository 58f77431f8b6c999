package com.alibaba.android.search.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

/**
 * Base of the search pages made of result sections: the arguments, the root view inflated from
 * getLayoutId(), the listeners the sections are handed, and whether the page still shows.
 */
public abstract class SearchBaseFragment extends DingtalkBaseFragment {

    /** The arguments, never null once onCreate has run. */
    protected Bundle argumentBundle;
    protected View rootView;
    /** Handed to each section as its result listener. */
    protected Object resultListener;
    /** Handed to each section as its page listener. */
    protected Object pageListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        argumentBundle = fragmentArgs;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    /** The page is added to a live activity. */
    public boolean isActive() {
        return isAdded() && !isDetached() && getActivity() != null && !getActivity().isFinishing();
    }

    /** Asks every section for its results again. */
    public abstract void refreshSubFragments();
}
