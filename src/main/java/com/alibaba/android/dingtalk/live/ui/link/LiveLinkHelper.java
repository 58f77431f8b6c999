/*
 * Reads a conversation picker's settings from the caller's bundle: the pick limit, the title, the
 * offered conversation ids and the preselected ones. Missing keys get defaults, so the fields are
 * never null except the title. The nested adapter keeps its own copy of the preselected ids for
 * membership checks.
 */
package com.alibaba.android.dingtalk.live.ui.link;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picking the conversations a live links to: how many may be picked, the picker's title, the
 * conversations to offer and those already picked, from the caller's bundle.
 */
public class LiveLinkHelper {
    public Activity activity;
    public final int countLimit;
    public final String title;
    public final ArrayList<String> conversationIds;
    public final ArrayList<String> selectedConversationIds;
    public final ApiEventListener<String> callback;

    public LiveLinkHelper(Activity activity, Bundle bundle, ApiEventListener<String> callback) {
        this.activity = activity;
        this.callback = callback;
        // A null bundle is read as an empty one, so every default below applies.
        Bundle args = bundle == null ? new Bundle() : bundle;
        // Up to 9 conversations when the bundle gives no limit.
        this.countLimit = args.getInt("count_limit", 9);
        this.title = args.getString("title");
        ArrayList<String> offered = args.getStringArrayList("conversation_ids");
        // A missing list becomes an empty list, so callers can iterate without a null check.
        this.conversationIds = offered == null ? new ArrayList<String>() : offered;
        ArrayList<String> selected = args.getStringArrayList("selected_conversation_ids");
        this.selectedConversationIds = selected == null ? new ArrayList<String>() : selected;
    }

    /** Tells the picker which conversations start picked. */
    public static class LiveChooseControlAdapter implements Serializable {
        public final ArrayList<String> selectedIds;
        public final Serializable extra;

        public LiveChooseControlAdapter(List<String> selectedIds, Serializable extra) {
            // Copies the ids into a new list, so later changes to the caller's list do not change
            // what counts as selected.
            this.selectedIds = selectedIds == null ? new ArrayList<String>() : new ArrayList<>(selectedIds);
            this.extra = extra;
        }

        public boolean isSelected(String cid) {
            // Matching uses `equals`; a null id matches only if the list holds a null.
            return selectedIds.contains(cid);
        }
    }
}
