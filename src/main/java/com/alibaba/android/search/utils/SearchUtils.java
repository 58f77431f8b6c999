package com.alibaba.android.search.utils;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgNodeItemObject;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

/** Matching rules, switches and clocks of the search pages. */
public final class SearchUtils {
    private static final String MODULE = "search";
    /** Match mode 0: the whole text equals the keyword, ignoring case. */
    public static final int MATCH_MODE_EQUALS = 0;

    private SearchUtils() {
    }

    private static boolean getSwitch(String key, boolean defValue) {
        return GaeaConfigInterface.getInstance().getBoolean(MODULE, key, defValue, false);
    }

    /** Wall-clock time in ms, for the "t" of click and exposure logs. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    /** Time since boot in ms, for the search log. */
    public static long getSearchTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * A new search homepage (com.alibaba.android.search.fragment.GlobalSearchHomepageFragmentV3),
     * typed as the caller's BaseSearchHomepageFragment; found by name so these utilities don't
     * depend on the homepage's page classes. Null when the homepage isn't in the app.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createHomepageFragment() {
        try {
            return (T) Class.forName("com.alibaba.android.search.fragment.GlobalSearchHomepageFragmentV3")
                    .getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * Whether text matches the keyword in full: with mode 0 the whole text equals it, with any
     * other mode the text starts with it; case is ignored, null matches nothing.
     */
    public static boolean isFullMatch(String text, String keyword, int matchMode) {
        if (text == null || keyword == null || keyword.length() == 0) {
            return false;
        }
        String t = text.toLowerCase(Locale.ROOT);
        String k = keyword.toLowerCase(Locale.ROOT);
        return matchMode == MATCH_MODE_EQUALS ? t.equals(k) : t.startsWith(k);
    }

    /** The highest weight of the texts for the keyword: the keyword's length where a text holds it. */
    public static int getMaxHighlightWeight(String[] texts, String keyword) {
        if (texts == null || keyword == null || keyword.length() == 0) {
            return 0;
        }
        String k = keyword.toLowerCase(Locale.ROOT);
        int max = 0;
        for (String text : texts) {
            if (text != null && text.toLowerCase(Locale.ROOT).contains(k)) {
                max = Math.max(max, k.length());
            }
        }
        return max;
    }

    /** A node found by recall rather than by match ("recal"). */
    public static boolean isRecallMode(String searchCallbackMode) {
        return "recal".equals(searchCallbackMode);
    }

    /** A department node. */
    public static boolean isDeNode(OrgNodeItemObject node) {
        return node != null && node.nodeType == OrgNodeItemObject.NodeType.DEPT;
    }

    /** A node that stands for a person: it has an employee record or a profile. */
    public static boolean isValidOrgNode(OrgNodeItemObject node) {
        return node != null && (node.employeeObject != null || node.userProfileObject != null);
    }

    /** Uids that never show in results: those below 1. */
    public static boolean isFilteredUid(long uid) {
        return uid <= 0L;
    }

    public static boolean canSearchRemote() {
        return getSwitch("remote_search_enable_android", true);
    }

    public static boolean isClickHistoryEnabled() {
        return getSwitch("click_history_enable_android", false);
    }

    public static boolean isCloudSearchEnabled() {
        return getSwitch("cloud_search_enable_android", false);
    }

    public static boolean isExploreEntryEnabled() {
        return getSwitch("explore_entry_enable_android", false);
    }

    public static boolean isLocalEmployeeCacheEnabled() {
        return getSwitch("local_employee_cache_enable_android", false);
    }

    public static boolean isOrgContactsTipsEnabled() {
        return getSwitch("org_contacts_tips_enable_android", false);
    }

    public static boolean isQueryIntentEnabled() {
        return getSwitch("query_intent_enable_android", false);
    }

    public static boolean isSearchMoreEnabled() {
        return getSwitch("search_more_enable_android", false);
    }

    public static boolean isSearchMoreEntryEnabled() {
        return getSwitch("search_more_entry_enable_android", false);
    }

    public static boolean isUnionSearchEnabled() {
        return getSwitch("union_search_enable_android", false);
    }

    /** How a keyword must match to count in full: a single character the whole text, longer ones its start. */
    public static int getMatchMode(String keyword) {
        return keyword != null && keyword.length() <= 1 ? MATCH_MODE_EQUALS : MATCH_MODE_EQUALS + 1;
    }
}
