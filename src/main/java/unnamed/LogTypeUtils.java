package unnamed;

import com.alibaba.android.search.utils.log.SearchLogConsts;

/** Groups the search types of the logs: every way of finding a person is one kind. */
public final class LogTypeUtils {
    private LogTypeUtils() {
    }

    public static String getTypeKey(String searchType) {
        if (searchType == null) {
            return null;
        }
        switch (searchType) {
            case "alias":
            case "clicked_contact":
            case "common_contact":
            case "friend":
            case "local_contact":
            case "local_employee_cache":
            case "non_relation_o2o":
            case "org_contact":
            case "recommend_contact":
                return SearchLogConsts.SearchTypeCode.ORG_CONTACT.getValue();
            default:
                return searchType;
        }
    }
}
