/*
 * Opens the contact picker for a card and passes the picked people back to it. The constructor
 * registers a local-broadcast receiver. selectContacts packs the selection limits and preset
 * people into a Bundle and starts the picker through ContactInterface. Whatever list arrives in
 * the result broadcast goes to the callback set at that moment. FetchedUsersListener runs before
 * the picker opens: when the people behind the card's uids arrive, it sorts them into chosen,
 * disabled and required lists and opens the picker with them. parseUids and mergeUids build those
 * uid lists from card JSON.
 */
package com.alibaba.lightapp.runtime.miniwidget.dx.renderer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the contact picker for a card and hands the people chosen there (sent back as the local
 * broadcast "com.workapp.choose.people.from.contact") to the card's callback.
 */
final class DXSelectContactHelper {

    /**
     * Gets the list straight from the broadcast extra, so it is null when the broadcast carries no
     * "choose_user_identities".
     */
    interface SelectContactCallback {
        void onSelectContact(List<UserIdentityObject> contacts);
    }

    final Context context;
    /**
     * Not final and set after construction; it is read only when a broadcast arrives, so a result
     * that comes while it is null is dropped.
     */
    SelectContactCallback selectContactCallback;
    final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // getParcelableArrayListExtra returns null when the extra is absent, and that null is
            // passed on unchanged.
            List<UserIdentityObject> chosen = intent.getParcelableArrayListExtra("choose_user_identities");
            if (selectContactCallback != null) {
                selectContactCallback.onSelectContact(chosen);
            }
        }
    };

    /**
     * Registering here means every "com.workapp.choose.people.from.contact" broadcast in this
     * app's LocalBroadcastManager reaches this receiver from construction on.
     */
    DXSelectContactHelper(Activity activity) {
        // Holds the Activity as a Context; selectContacts casts it back, which holds because this
        // constructor only accepts an Activity.
        this.context = activity;
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,
                new IntentFilter("com.workapp.choose.people.from.contact"));
    }

    /** Opens the picker; the lists are the people shown chosen, unselectable and fixed. */
    void selectContacts(boolean multiSelect, int minUsers, int maxUsers, List<UserIdentityObject> selected,
                        List<UserIdentityObject> disabled, List<UserIdentityObject> required) {
        // The limits are passed as given, with no check that minUsers is at most maxUsers.
        Bundle args = new Bundle();
        args.putBoolean("multi_select", multiSelect);
        args.putInt("min_select_count", minUsers);
        args.putInt("max_select_count", maxUsers);
        if (selected != null) {
            // putParcelableArrayList needs an ArrayList, so each list is copied; a null list
            // leaves its key out of the Bundle entirely.
            args.putParcelableArrayList("selected_user_identities", new ArrayList<>(selected));
        }
        if (disabled != null) {
            args.putParcelableArrayList("unselectable_user_identities", new ArrayList<>(disabled));
        }
        if (required != null) {
            args.putParcelableArrayList("fixed_user_identities", new ArrayList<>(required));
        }
        ContactInterface.getInterfaceImpl().startContactChoose((Activity) context, args);
    }

    /** The uids of a card's user list: entries {uid:"..."}; unreadable ones are skipped. */
    static ArrayList<Long> parseUids(JSONArray users) {
        // Example: [{"uid":"12"}, 34, {"name":"a"}, "x"] gives [12, 34]. The third entry has no
        // uid, so String.valueOf gives "null", which fails to parse; "x" fails the same way. A
        // null array gives an empty list.
        ArrayList<Long> uids = new ArrayList<>();
        if (users == null) {
            return uids;
        }
        for (int i = 0; i < users.size(); i++) {
            Object user = users.get(i);
            Object uid = user instanceof JSONObject ? ((JSONObject) user).get("uid") : user;
            try {
                uids.add(Long.parseLong(String.valueOf(uid)));
            } catch (NumberFormatException e) {
                // not a uid
            }
        }
        return uids;
    }

    /** Adds the uids that the list does not hold yet. */
    static void mergeUids(ArrayList<Long> all, ArrayList<Long> uids) {
        // Keeps the order of all and appends new uids in order. Because all grows as the loop
        // runs, repeats inside uids are dropped too: all [1,2] with uids [2,3,3] gives [1,2,3].
        for (Long uid : uids) {
            if (!all.contains(uid)) {
                all.add(uid);
            }
        }
    }

    /**
     * The people a card names as chosen, disabled or required, fetched before the picker opens: each
     * list goes to the picker with the fetched people of its uids; without them it opens empty.
     */
    static final class FetchedUsersListener implements ApiEventListener<List<UserIdentityObject>> {

        private final DXSelectContactHelper helper;
        private final List<Long> selected;
        private final List<Long> disabled;
        private final List<Long> required;
        private final boolean multiSelect;
        private final int minUsers;
        private final int maxUsers;

        FetchedUsersListener(DXSelectContactHelper helper, List<Long> selected, List<Long> disabled,
                                List<Long> required, boolean multiSelect, int minUsers, int maxUsers) {
            this.helper = helper;
            this.selected = selected;
            this.disabled = disabled;
            this.required = required;
            this.multiSelect = multiSelect;
            this.minUsers = minUsers;
            this.maxUsers = maxUsers;
        }

        /**
         * Returns the fetched users whose uid the list contains, in fetched order, skipping null
         * entries; the uid list must not be null.
         */
        private static List<UserIdentityObject> pick(List<UserIdentityObject> users, List<Long> uids) {
            List<UserIdentityObject> result = new ArrayList<>();
            for (UserIdentityObject user : users) {
                if (user != null && uids.contains(user.uid)) {
                    result.add(user);
                }
            }
            return result;
        }

        @Override
        public void onDataReceived(List<UserIdentityObject> users) {
            // A null result counts as no people, so the picker still opens, with three empty
            // preset lists in the Bundle.
            if (users == null) {
                users = new ArrayList<>();
            }
            helper.selectContacts(multiSelect, minUsers, maxUsers, pick(users, selected), pick(users, disabled),
                    pick(users, required));
        }

        @Override
        public void onException(String code, String reason) {
            // On failure, the nulls leave all three preset keys out of the Bundle, so the picker
            // opens with only the selection mode and limits.
            helper.selectContacts(multiSelect, minUsers, maxUsers, null, null, null);
        }
    }
}
