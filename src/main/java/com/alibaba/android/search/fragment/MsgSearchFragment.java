package com.alibaba.android.search.fragment;

import android.os.Bundle;

import com.alibaba.android.search.SearchGroupType;

import unnamed.SearchMsgAdapter;

/** The result list of the category search page's message tab. */
public abstract class MsgSearchFragment extends BaseSearchFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new SearchMsgAdapter(getActivity(), SearchGroupType.MSG.getValue(), tabCode, null);
    }
}
