package com.alibaba.android.dingtalkbase.mvp.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;

import unnamed.ActivityUtils;

/** A fragment whose view is inflated from getLayoutId() and set up in initView(). */
public abstract class BaseFragment extends DingtalkBaseFragment {

    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        initView();
        return rootView;
    }

    /** Finds and binds the views of rootView. */
    public abstract void initView();

    /** Whether the fragment's activity is still alive. */
    public boolean isActive() {
        return ActivityUtils.isActivityAlive(getActivity());
    }
}
