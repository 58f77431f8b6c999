/*
 * Holds the server's cool-app recommendation for a new group in nested serializable holders. The
 * two static helpers pull out either branch and accept a null answer.
 */
package com.alibaba.android.dingtalkim.models;

import java.io.Serializable;
import java.util.List;

/** Cool apps the server recommends for a new group: the recommendations and the official group. */
public class GroupRecommendedCoolAppInfoObject implements Serializable {

    public static class RecommendInfoItem implements Serializable {
        public String coolAppCode;
        public String coolAppName;
        public String openMode;
        public String tipsText;
        public String marketingRule;
        public String utParams;
        /**
         * A plain field with no logic here; it starts false unless the answer sets it.
         */
        public boolean isSelected;
        public boolean cannotUpdate;
    }

    /** Apps installed in every group of its kind. */
    public static class RecommendOfficialInfo implements Serializable {
        /**
         * May be null when the answer leaves the official group empty.
         */
        public List<RecommendInfoItem> coolAppInfoList;
    }

    public static class RecommendOfficial implements Serializable {
        public RecommendOfficialInfo officialCoolAppGroup;
    }

    public List<RecommendInfoItem> recommendList;
    public RecommendOfficial recommendOfficial;

    /**
     * Returns null both for a null answer and for an answer without a list, so callers must check
     * for null.
     */
    public static List<RecommendInfoItem> toRecommendList(GroupRecommendedCoolAppInfoObject object) {
        return object == null ? null : object.recommendList;
    }

    /**
     * Null for a null answer or when the answer has no official part.
     */
    public static RecommendOfficial toRecommendOfficial(GroupRecommendedCoolAppInfoObject object) {
        return object == null ? null : object.recommendOfficial;
    }
}
