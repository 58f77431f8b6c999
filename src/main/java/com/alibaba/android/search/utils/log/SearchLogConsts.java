package com.alibaba.android.search.utils.log;

import com.alibaba.android.search.SearchGroupType;

/** Codes the search logs carry: tabs, search types, click positions and sources. */
public final class SearchLogConsts {
    private SearchLogConsts() {
    }

    /** Tabs of the search page, by number. */
    public enum SearchTabCode {
        ALL(200, SearchGroupType.ALL),
        CONTACT(201, SearchGroupType.CONTACT),
        MY_GROUP(202, SearchGroupType.MY_GROUP),
        MSG(203, SearchGroupType.MSG),
        FUNCTION(204, SearchGroupType.FUNCTION),
        EXTERNAL_CONTACT(206, SearchGroupType.EXTERNAL_CONTACT),
        PUBLIC_GROUP(207, SearchGroupType.PUBLIC_GROUP),
        LIGHT_APP(210, SearchGroupType.LIGHT_APP),
        ORG_HOMEPAGE(211, SearchGroupType.ORG_HOMEPAGE),
        FAVORITE(212, null),
        DEPT(214, SearchGroupType.DEPT),
        LOCAL_CONTACT(217, SearchGroupType.LOCAL_CONTACT);

        private final int value;
        private final SearchGroupType groupType;

        SearchTabCode(int value, SearchGroupType groupType) {
            this.value = value;
            this.groupType = groupType;
        }

        public int getValue() {
            return value;
        }

        /** The result group the tab shows, null for one of its own. */
        public SearchGroupType getGroupType() {
            return groupType;
        }

        /** The tab with this number, or null. */
        public static SearchTabCode valueOf(int value) {
            for (SearchTabCode code : values()) {
                if (code.value == value) {
                    return code;
                }
            }
            return null;
        }
    }

    /** What a query searched, as the query log names it. */
    public enum SearchTypeCode {
        ALIAS("alias"),
        ASSURE("assure"),
        CLICKED_CONTACT("clicked_contact"),
        COMMON_CONTACT("common_contact"),
        EXPLORE("explore"),
        EXTERNAL_CONTACT("external_contact"),
        FRIEND("friend"),
        FUNCTION("function"),
        LOCAL_CONTACT("local_contact"),
        LOCAL_EMPLOYEE_CACHE("local_employee_cache"),
        Me("me"),
        NON_RELATION_O2O("non_relation_o2o"),
        ORG_CONTACT("org_contact"),
        RECOMMEND_CONTACT("recommend_contact"),
        SEARCH_MARKET_ACTIVITY("search_market_activity");

        private final String value;

        SearchTypeCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Clickable places of the search home page. */
    public enum SearchPositionCode {
        HP_FUNCTION_MORE("hp_function_more"),
        HP_RESULT_EXPLORE("hp_result_explore"),
        HP_RETURN("hp_return"),
        HP_SEARCH_MORE("hp_search_more"),
        HP_SERACH_FEEDBACK("hp_serach_feedback");

        private final String value;

        SearchPositionCode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Kinds of clicked element. */
    public enum SearchPositionType {
        TAB("tab");

        private final String value;

        SearchPositionType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** Where results came from. */
    public enum SearchSource {
        SOURCE_LOCAL("local");

        private final String value;

        SearchSource(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** The group a tab shows, null for a tab with no group. */
    public static SearchGroupType toGroupType(SearchTabCode tabCode) {
        return tabCode == null ? null : tabCode.groupType;
    }

    /** The tab of a group; ALL for a group without a tab of its own. */
    public static SearchTabCode toTabCode(SearchGroupType groupType) {
        for (SearchTabCode code : SearchTabCode.values()) {
            if (code.groupType != null && code.groupType == groupType) {
                return code;
            }
        }
        return SearchTabCode.ALL;
    }

    /** The group's tab as the tab log value: its lower-case name. */
    public static String toTabValue(SearchGroupType groupType) {
        return groupType == null ? "" : groupType.name().toLowerCase(java.util.Locale.US);
    }

    /** The log source number of a tab: the tab's own number, -1 for none. */
    public static int toLogSource(SearchTabCode tabCode) {
        return tabCode == null ? -1 : tabCode.getValue();
    }
}
