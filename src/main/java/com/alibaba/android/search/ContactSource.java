/*
 * Maps each contact search source to the search-type code its results are logged under.
 * getSearchLogType returns that code's string value.
 */
package com.alibaba.android.search;

import com.alibaba.android.search.utils.log.SearchLogConsts;

/** Where a contact search result came from. */
public enum ContactSource {
    Alias(SearchLogConsts.SearchTypeCode.ALIAS),
    CommonContact(SearchLogConsts.SearchTypeCode.COMMON_CONTACT),
    Employee(SearchLogConsts.SearchTypeCode.ORG_CONTACT),
    Friend(SearchLogConsts.SearchTypeCode.FRIEND),
    LocalContact(SearchLogConsts.SearchTypeCode.LOCAL_CONTACT),
    LocalEmployee(SearchLogConsts.SearchTypeCode.LOCAL_EMPLOYEE_CACHE),
    NonRelationO2O(SearchLogConsts.SearchTypeCode.NON_RELATION_O2O),
    /**
     * Shares ORG_CONTACT with Employee, so logs cannot tell these two sources apart.
     */
    OrgNameSearch(SearchLogConsts.SearchTypeCode.ORG_CONTACT),
    Recommend(SearchLogConsts.SearchTypeCode.RECOMMEND_CONTACT),
    UserProfile(SearchLogConsts.SearchTypeCode.CLICKED_CONTACT);

    private final SearchLogConsts.SearchTypeCode logType;

    ContactSource(SearchLogConsts.SearchTypeCode logType) {
        this.logType = logType;
    }

    /** The search type a result from this source is logged as. */
    public static String getSearchLogType(ContactSource source) {
        // A null source gives null instead of throwing. The constructor sets logType for every
        // constant.
        return source == null ? null : source.logType.getValue();
    }
}
