/*
 * Runs local people searches over every profile the user engine lists. Each public method tests
 * profiles against the keyword and turns matches into string maps. Those go to answer, which hands
 * one page, whether more rows remain, and the final result to the listener. Every call rescans and
 * filters the whole profile list, so a later page repeats the same scan with a different offset.
 */
package unnamed;

import com.alibaba.android.dingtalk.search.base.SearchTaskListener;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's search tasks over what it keeps of people (the profiles the user engine keeps):
 * each answers one page of rows, as maps, under its task name.
 */
public final class RemoteSearchApi {

    private RemoteSearchApi() {
    }

    /**
     * A case-insensitive substring test. A null text, or a null or empty keyword, never matches,
     * so an empty search returns no rows rather than everyone.
     */
    private static boolean has(String text, String keyword) {
        return text != null && keyword != null && !keyword.isEmpty()
                && text.toLowerCase().contains(keyword.toLowerCase());
    }

    /**
     * Both uid and openId hold the profile's uid as text. nick, alias and avatarMediaId may go
     * into the map as null.
     */
    private static Map<String, String> profileRow(UserProfileExtensionObject profile) {
        Map<String, String> row = new HashMap<>();
        row.put("uid", String.valueOf(profile.uid));
        row.put("openId", String.valueOf(profile.uid));
        row.put("nick", profile.nick);
        row.put("alias", profile.alias);
        row.put("avatarMediaId", profile.avatarMediaId);
        return row;
    }

    private static void answer(String task, List<Map<String, String>> rows, int start, int size,
                               SearchTaskListener listener) {
        // Clamps the start into 0..rows.size() and the end to at most size rows past it. With 25
        // rows, start 20 and size 10 give rows 20 to 24 and no more to load. Start 30 gives an
        // empty page, and a negative size counts as 0.
        int from = Math.min(Math.max(start, 0), rows.size());
        int to = Math.min(rows.size(), from + Math.max(size, 0));
        // The page is copied out of the subList so the listener never holds a view onto rows.
        List<Map<String, String>> page = new ArrayList<>(rows.subList(from, to));
        // The listener is called in a fixed order: the new data, then whether more remains, then
        // the same page keyed by task name as the full result.
        listener.onNewDataCome(task, page);
        listener.canLoadMore(to < rows.size());
        listener.onAllDataCome(Collections.singletonMap(task, page));
    }

    /** Kind of people a task looks at. */
    private interface Pick {
        boolean take(UserProfileExtensionObject profile, String keyword);
    }

    private static void searchProfiles(String task, int start, int size, String keyword, Pick pick,
                                       SearchTaskListener listener) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            // Profiles that are null or lack a positive uid are dropped before the task's own test
            // runs.
            if (profile != null && profile.uid > 0L && pick.take(profile, keyword)) {
                rows.add(profileRow(profile));
            }
        }
        answer(task, rows, start, size, listener);
    }

    /** People whose alias (the name the user gave them) has the keyword. */
    public static void searchAlias(int start, int size, String keyword, SearchTaskListener listener) {
        searchProfiles("wukong_user", start, size, keyword, new Pick() {
            @Override
            public boolean take(UserProfileExtensionObject profile, String key) {
                return has(profile.alias, key);
            }
        }, listener);
    }

    /** People the user has a relation with, by nick. */
    public static void searchCommonContacts(int start, int size, String keyword, SearchTaskListener listener) {
        searchProfiles("common_contact", start, size, keyword, new Pick() {
            @Override
            public boolean take(UserProfileExtensionObject profile, String key) {
                return profile.hasRelation && has(profile.nick, key);
            }
        }, listener);
    }

    /** The user's friends, by nick or alias. */
    public static void searchFriends(int start, int size, String keyword, SearchTaskListener listener) {
        searchProfiles("friend", start, size, keyword, new Pick() {
            @Override
            public boolean take(UserProfileExtensionObject profile, String key) {
                return profile.isFriend && (has(profile.nick, key) || has(profile.alias, key));
            }
        }, listener);
    }

    /** As searchFriends, for the pages after the first friend search. */
    public static void searchMoreFriends(int start, int size, String keyword, SearchTaskListener listener) {
        // Uses the same task name and filter as searchFriends; only start moves the search to
        // later pages.
        searchFriends(start, size, keyword, listener);
    }

    /** Recommended people: those the user has a relation with whose nick or alias has the keyword. */
    public static void searchRecommend(int start, int size, String keyword, SearchTaskListener listener) {
        searchProfiles("task_recommend_contact", start, size, keyword, new Pick() {
            @Override
            public boolean take(UserProfileExtensionObject profile, String key) {
                return profile.hasRelation && (has(profile.nick, key) || has(profile.alias, key));
            }
        }, listener);
    }

    /** Anyone kept whose nick has the keyword (the caller keeps those it wants). */
    public static void searchNonRelation(int start, int size, String keyword, SearchTaskListener listener) {
        searchProfiles("task_user", start, size, keyword, new Pick() {
            @Override
            public boolean take(UserProfileExtensionObject profile, String key) {
                return has(profile.nick, key);
            }
        }, listener);
    }

    /** Colleagues from the kept profiles' employee records (in the organisations given; all for null). */
    public static void searchLocalEmployees(int start, int size, String keyword, List<Long> orgIds,
                                            SearchTaskListener listener) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            if (profile == null || profile.orgEmployees == null) {
                continue;
            }
            // A profile yields at most one row, from its first employee record that passes both
            // the organisation and the keyword test. So a person in two matching organisations
            // appears once.
            for (OrgEmployeeExtensionObject employee : profile.orgEmployees) {
                // A match on the profile's nick is enough even when the employee name does not
                // match, as long as the organisation passes.
                if (employee != null && (orgIds == null || orgIds.contains(employee.orgId))
                        && (has(employee.orgUserName, keyword) || has(profile.nick, keyword))) {
                    Map<String, String> row = new HashMap<>();
                    row.put("uid", String.valueOf(profile.uid));
                    row.put("orgId", String.valueOf(employee.orgId));
                    row.put("name", employee.orgUserName);
                    row.put("nick", profile.nick);
                    row.put("deptName", employee.deptName);
                    rows.add(row);
                    break;
                }
            }
        }
        answer("org_employee_closest", rows, start, size, listener);
    }
}
