package com.alibaba.android.search.fragment;

import android.app.Activity;

import com.alibaba.android.search.SearchGroupType;

import unnamed.ActivityUtils;
import unnamed.R;

/** The contact tab: kept profiles whose name has the keyword (the local contacts when the arguments say so). */
public class ContactDetailSearchFragment extends ContactSearchFragment {

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        int group = arguments.getInt("intent_key_search_group_type", SearchGroupType.CONTACT.getValue());
        return group == SearchGroupType.LOCAL_CONTACT.getValue() ? SearchGroupType.LOCAL_CONTACT : SearchGroupType.CONTACT;
    }

    /** The contact tab's page can be opened over the activity: it is alive. */
    public static boolean isAvailable(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }

    /** The activity shows the contact tab's own page (the search-more page of a group). */
    public static boolean isContactDetailPage(Activity activity) {
        return activity instanceof com.alibaba.android.search.activity.SearchMoreListActivity && isAvailable(activity);
    }
}
