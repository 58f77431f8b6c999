package com.alibaba.android.search.consts;

import com.alibaba.android.search.SearchGroupType;

/** The sections of the all-results page, each with the result group it shows (none for the guide). */
public enum SubPager {
    PAGER_HUB_CARD(SearchGroupType.HUB_CARD),
    PAGER_ASSUME_SEARCH(SearchGroupType.ASSURE),
    PAGER_RECOMMEND_PLUS(SearchGroupType.RECOMMEND_PLUS),
    PAGER_RECOMMEND_SEARCH(SearchGroupType.RECOMMEND),
    PAGER_CONTACT(SearchGroupType.CONTACT),
    PAGER_EXTERNAL_CONTACT(SearchGroupType.EXTERNAL_CONTACT),
    PAGER_PUBLIC_GROUP(SearchGroupType.PUBLIC_GROUP),
    PAGER_DING(SearchGroupType.DING),
    PAGER_MAIL(SearchGroupType.MAIL),
    PAGER_SPACE(SearchGroupType.SPACE),
    PAGER_LIGHTAPP(SearchGroupType.LIGHT_APP),
    PAGER_ORG_HOMEPAGE(SearchGroupType.ORG_HOMEPAGE),
    PAGER_MY_GROUP(SearchGroupType.MY_GROUP),
    PAGER_MSG(SearchGroupType.MSG),
    PAGER_FUNCTION(SearchGroupType.FUNCTION),
    PAGER_DEPT_SEARCH(SearchGroupType.DEPT),
    PAGER_SUGGESTION_GUIDE(null),
    PAGER_RECENT_FILE(SearchGroupType.RECENT_FILE);

    private final SearchGroupType groupType;

    SubPager(SearchGroupType groupType) {
        this.groupType = groupType;
    }

    /** The section that shows the group; null when no section does. */
    public static SubPager fromSearchGroupType(SearchGroupType groupType) {
        for (SubPager pager : values()) {
            if (pager.groupType != null && pager.groupType == groupType) {
                return pager;
            }
        }
        return null;
    }
}
