package com.alibaba.android.search;

import android.app.Activity;

/** Search page constants. */
public final class SearchConsts {

    /** Recommended contacts shown above the contact results. */
    private static final int RECOMMEND_DISPLAY_COUNT = 3;

    private SearchConsts() {
    }

    public static int getRecommendDisplayCount() {
        return RECOMMEND_DISPLAY_COUNT;
    }

    public static int getRecommendDisplayCount(Activity activity) {
        return RECOMMEND_DISPLAY_COUNT;
    }
}
