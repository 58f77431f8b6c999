package com.alibaba.android.search.presenter;

import com.alibaba.android.dingtalk.search.base.idl.object.SearchTipsObject;
import com.alibaba.android.search.SearchGroupType;

import java.util.List;

/** Contact search: a presenter that also reports org and tip texts, a view of several groups. */
public interface ContactSearchContract {
    interface Presenter extends BaseSearchContract.Presenter {
        String getSearchOrgContactsShowText();

        SearchTipsObject getSearchTipsObject();
    }

    interface View extends BaseSearchContract.View {
        /** Replaces the results of one group; null clears it. */
        void updateAllFragment(SearchGroupType groupType, List models);

        void markRecommendSearched();
    }
}
