/*
 * Reads search switches and numeric sizes from the "search" config module through
 * GaeaConfigInterface. Every getter queries the config again on each call, so a value can change
 * between two calls. Switches go through getSwitch. Sizes go through getInt, which parses the
 * string form and falls back to the default on bad input. Only the contact-choose switch is
 * cached, in a static field that checkContactChooseSwitch fills.
 */
package com.alibaba.android.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.doraemon.Doraemon;

/**
 * Search switches and sizes, read from the config module "search" (live reads). Every switch
 * is off and every size its default until the config says otherwise.
 */
public final class SearchParams {
    /**
     * The module name shared by every lookup here; each key within it ends in _android.
     */
    private static final String MODULE = "search";

    /**
     * Snapshot of the contact-choose switch, written only by checkContactChooseSwitch. It is false
     * until that runs, and volatile so a write on one thread is seen by readers on another.
     */
    private static volatile boolean contactChooseEnabled;

    /**
     * No instances; all access is static.
     */
    private SearchParams() {
    }

    private static boolean getSwitch(String key, boolean defValue) {
        return GaeaConfigInterface.getInstance().getBoolean(MODULE, key, defValue, false);
    }

    /**
     * Reads the value as text, with the default's decimal form as fallback, then trims and parses
     * it. " 25 " gives 25, while "2.5", "abc", "" or a null result throw and yield defValue.
     */
    private static int getInt(String key, int defValue) {
        String value = GaeaConfigInterface.getInstance().getString(MODULE, key, String.valueOf(defValue), false);
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return defValue;
        }
    }

    /** Reads the contact-choose switch now, so later reads in the picker see one value. */
    public static void checkContactChooseSwitch() {
        // Call this before the picker reads the cached flag. A config change made after this call
        // goes unseen until it runs again.
        contactChooseEnabled = getSwitch("contact_choose_search_enable_android", false);
    }

    /** The search entry config, JSON text; empty when unset. */
    public static String getEntryConfig() {
        // Returned untrimmed and unparsed, so callers must handle the empty default and parse the
        // text themselves.
        return GaeaConfigInterface.getInstance().getString(MODULE, "search_entry_config_android", "", false);
    }

    /** Above 0 when searching extended contact fields is on. */
    public static int getExtFieldSearchFlag() {
        // An unparseable value falls back to 0, which reads as off.
        return getInt("ext_field_search_flag_android", 0);
    }

    /** How many results may be other than full matches. */
    public static Integer getMaxUnFullMatchCount() {
        // Boxed from getInt, so it is never null; defaults to 3.
        return getInt("max_un_full_match_count_android", 3);
    }

    public static int getRecommendPageSize() {
        return getInt("recommend_page_size_android", 20);
    }

    /**
     * A separate key from the local recommend page size, though both default to 20.
     */
    public static int getRemoteRecommendPageSize() {
        return getInt("remote_recommend_page_size_android", 20);
    }

    /** 0 for the default search mode. */
    public static int getSearchMode() {
        // Any unparseable value also yields 0, the default mode.
        return getInt("search_mode_android", 0);
    }

    /** The search page's own preferences. */
    public static SharedPreferences getSearchPreferences() {
        // Without an app context this returns null, so callers must check before reading. The file
        // is named separately from other preference files and opened in private mode.
        Context context = Doraemon.getContext();
        return context == null ? null : context.getSharedPreferences("search_preferences", Context.MODE_PRIVATE);
    }

    public static boolean isActivityParamEnabled() {
        return getSwitch("activity_param_enabled_android", false);
    }

    public static boolean isContinueAfterRemoteRecommend() {
        return getSwitch("continue_after_remote_recommend_android", false);
    }

    public static boolean isDeptTabEnabled() {
        return getSwitch("dept_tab_enabled_android", false);
    }

    /**
     * Reads a different key from isQueryLogErrorEnabled; the two switches are independent.
     */
    public static boolean isErrorQueryLogEnabled() {
        return getSwitch("error_query_log_enabled_android", false);
    }

    public static boolean isExternalContactTabEnabled() {
        return getSwitch("external_contact_tab_enabled_android", false);
    }

    public static boolean isGroupFilterV2Enabled() {
        return getSwitch("group_filter_v2_enabled_android", false);
    }

    public static boolean isHighCredibilityEnabled() {
        return getSwitch("high_credibility_enabled_android", false);
    }

    public static boolean isHighlightWeightSortEnabled() {
        return getSwitch("highlight_weight_sort_enabled_android", false);
    }

    public static boolean isInsertLowCredibilityBeforeRecall() {
        return getSwitch("insert_low_credibility_before_recall_android", false);
    }

    public static boolean isKeywordArgIgnored() {
        return getSwitch("keyword_arg_ignored_android", false);
    }

    public static boolean isLabelTabEnabled() {
        return getSwitch("label_tab_enabled_android", false);
    }

    public static boolean isLazyCreateEnabled() {
        return getSwitch("lazy_create_enabled_android", false);
    }

    public static boolean isMarkRecommendSearched() {
        return getSwitch("mark_recommend_searched_android", false);
    }

    public static boolean isMergeBoundToConversationFilter() {
        return getSwitch("merge_bound_to_conversation_filter_android", false);
    }

    public static boolean isMoreInputEnabled() {
        return getSwitch("more_input_enabled_android", false);
    }

    public static boolean isNewSearchMore() {
        return getSwitch("new_search_more_android", false);
    }

    public static boolean isNonRelationSearchEnabled() {
        return getSwitch("non_relation_search_enabled_android", false);
    }

    public static boolean isNoticeBarEnabled() {
        return getSwitch("notice_bar_enabled_android", false);
    }

    public static boolean isOrgCursorRecordEnabled() {
        return getSwitch("org_cursor_record_enabled_android", false);
    }

    public static boolean isParentalControlMode() {
        return getSwitch("parental_control_mode_android", false);
    }

    public static boolean isPayWallEnabled() {
        return getSwitch("pay_wall_enabled_android", false);
    }

    public static boolean isQueryLogErrorEnabled() {
        return getSwitch("query_log_error_enabled_android", false);
    }

    public static boolean isRecommendIntimacyEnabled() {
        return getSwitch("recommend_intimacy_enabled_android", false);
    }

    public static boolean isRecommendPagingEnabled() {
        return getSwitch("recommend_paging_enabled_android", false);
    }

    /**
     * A disabling switch: its false default leaves recommend-plus on until the config sets the
     * key.
     */
    public static boolean isRecommendPlusDisabled() {
        return getSwitch("recommend_plus_disabled_android", false);
    }

    public static boolean isRecommendWeightFilterEnabled() {
        return getSwitch("recommend_weight_filter_enabled_android", false);
    }

    public static boolean isRemoteRecommendInOrg() {
        return getSwitch("remote_recommend_in_org_android", false);
    }

    public static boolean isResetOffsetPerStep() {
        return getSwitch("reset_offset_per_step_android", false);
    }

    public static boolean isSearchMeEnabled() {
        return getSwitch("search_me_enabled_android", false);
    }

    public static boolean isSearchMoreEnabled() {
        return getSwitch("search_more_enabled_android", false);
    }

    public static boolean isSearchMoreSubHintV3() {
        return getSwitch("search_more_sub_hint_v3_android", false);
    }

    public static boolean isSearchPersonEnabled() {
        return getSwitch("search_person_enabled_android", false);
    }

    public static boolean isSearchTipsEnabled() {
        return getSwitch("search_tips_enabled_android", false);
    }

    public static boolean isSeparateRecommendGroup() {
        return getSwitch("separate_recommend_group_android", false);
    }

    public static boolean isShowInactiveUsers() {
        return getSwitch("show_inactive_users_android", false);
    }

    public static boolean isSkipFriendSearchAfterTimeout() {
        return getSwitch("skip_friend_search_after_timeout_android", false);
    }

    /** The global search page shows the tab strip over per-tab containers (else the category tabs). */
    public static boolean isSearchV4Enabled() {
        // The only switch here that defaults to true, so the tab-strip page is used unless the
        // config turns it off.
        return getSwitch("search_v4_enable_android", true);
    }

    /** The global search page shows the sectioned all-results page in place of its tabs. */
    public static boolean isAllSearchPageEnabled() {
        // Checked before isSearchV4Enabled on the global search page, so when it is on it wins
        // whatever the V4 switch says.
        return getSwitch("search_all_page_enable_android", false);
    }

    public static boolean isTabAutoHideEnabled(android.content.Context context) {
        return getSwitch("tab_auto_hide_enabled_android", false);
    }

    public static boolean isTraceEnabled() {
        return getSwitch("trace_enabled_android", false);
    }

    public static boolean isUserIntimacyUpdateEnabled() {
        return getSwitch("user_intimacy_update_enabled_android", false);
    }

    /**
     * Named as an action rather than a state, but it is an ordinary switch that is off by default.
     */
    public static boolean shouldCleanClickedOrgProfile() {
        return getSwitch("clean_clicked_org_profile_android", false);
    }

    public static boolean useServerRemoteMsgFlag() {
        return getSwitch("server_remote_msg_flag_android", false);
    }
}
