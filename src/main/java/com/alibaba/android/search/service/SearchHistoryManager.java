package com.alibaba.android.search.service;

import com.alibaba.android.search.model.idl.objects.UserIntimacyPushObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** What the user picked from earlier searches, by keyword. */
public final class SearchHistoryManager {

    /** A pick: a contact, when the pick was one. */
    public static final class HistoryItem {
        public UserIntimacyPushObject userIntimacyPushObject;

        public boolean isContactClickHistory() {
            return userIntimacyPushObject != null && userIntimacyPushObject.uid > 0L;
        }
    }

    private static final SearchHistoryManager INSTANCE = new SearchHistoryManager();

    private final Map<String, HistoryItem> items = new ConcurrentHashMap<>();

    public static SearchHistoryManager getInstance() {
        return INSTANCE;
    }

    /** The pick kept for the keyword, or null. */
    public HistoryItem getHistoryItem(String keyword) {
        return keyword == null ? null : items.get(keyword);
    }
}
