package com.alibaba.android.search.fragment;

import com.alibaba.android.dingtalkbase.DingtalkBaseFragment;
import com.alibaba.android.search.SearchGroupType;

/** A tab's page before anything is typed; the page follows the tab it is shown for. */
public abstract class BaseSearchHomepageFragment extends DingtalkBaseFragment {

    protected SearchGroupType groupType = SearchGroupType.ALL;

    public void setGroupType(SearchGroupType groupType) {
        this.groupType = groupType;
    }

    /** Shows the page again for the current tab. */
    public void refresh() {
    }
}
