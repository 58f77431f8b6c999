package com.alibaba.android.search.fragment;

import com.alibaba.android.search.SearchGroupType;

import unnamed.R;

/** The message tab: messages whose text has the keyword; the container hears of message searches through the callback. */
public class MsgDetailSearchFragment extends BaseSearchFragment {

    public interface Callback {
        void onMsgSearch(String keyword);
    }

    public Callback callback;

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.MSG;
    }
}
