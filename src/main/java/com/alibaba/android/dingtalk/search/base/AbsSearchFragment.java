package com.alibaba.android.dingtalk.search.base;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.dingtalkbase.DingtalkChooseBinder;

/**
 * A page of search results. It searches a keyword, and in pick mode shows which results are
 * chosen through its choose binders (one for people, one for groups).
 */
public abstract class AbsSearchFragment extends DingtalkBaseFragment {
    public String keyword;
    protected DingtalkChooseBinder chooseBinder;
    /** Binder of chosen groups, when groups can be picked. */
    public DingtalkChooseBinder groupChooseBinder;
    /** Code of the page that opened the search. */
    public int sourceCode;
    /** State the search pages share; set by the page that holds this one. */
    public Object searchContext;
    protected Object searchListener;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setChooseBinder(DingtalkChooseBinder chooseBinder) {
        this.chooseBinder = chooseBinder;
    }

    /** Listener of the hosting page, told of searches and clicks. */
    public void setSearchListener(Object searchListener) {
        this.searchListener = searchListener;
    }

    /** Searches the keyword and shows the results. */
    public abstract void search(String keyword);

    /** Redraws the chosen marks after the binders changed. */
    public abstract void refreshChooseState();
}
