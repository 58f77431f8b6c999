/*
 * onCreate reads the request, fills people and the parallel names list from UserEngine's profiles,
 * and builds a ListView and a done button in code. Row i of the list always stands for
 * people.get(i), which chosen() relies on to turn checked positions back into identities. The item
 * click listener enforces the limit after each tick, and finishWithChoice collects chosen() once
 * and either broadcasts it or sets it as the result before finishing.
 */
package com.alibaba.android.user.contact.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.UserEngine;

/**
 * Picks people among the profiles kept on this device (the signed-in user left out), as a
 * ContactChooseRequest asks ("intent_key_contact_choose_request"): at most its limit, one when
 * single choice, starting from its selected users. "Done" hands the choice back: by local
 * broadcast "com.workapp.choose.people.from.contact" (with the request's "activity_identify" and
 * the uids, "choose_user_ids") when the request says so, else as the result ("choose_user_identities").
 */
public class ContactChooseActivity extends DingtalkBaseActivity {

    /**
     * Receivers must register for this exact action with LocalBroadcastManager to get the choice.
     */
    public static final String ACTION_CHOSEN = "com.workapp.choose.people.from.contact";

    /**
     * Filled once in onCreate, in the same order as the adapter's names.
     */
    private final List<UserIdentityObject> people = new ArrayList<>();
    private ContactChooseRequest request;
    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object asked = getIntent().getSerializableExtra("intent_key_contact_choose_request");
        // A missing or foreign extra falls back to a fresh ContactChooseRequest, so request is
        // never null afterwards.
        request = asked instanceof ContactChooseRequest ? (ContactChooseRequest) asked : new ContactChooseRequest();
        long self = UserEngine.getInstance().getUid();
        List<String> names = new ArrayList<>();
        for (UserProfileExtensionObject profile : UserEngine.getInstance().listProfiles()) {
            // Profiles with uid 0 or below, and the signed-in user, are left out.
            if (profile.uid > 0 && profile.uid != self) {
                people.add(UserIdentityObject.getUserIdentityObject(profile));
                // A profile without a nick shows its uid instead.
                names.add(profile.nick == null ? String.valueOf(profile.uid) : profile.nick);
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setId(R.id.contact_choose_list);
        list.setChoiceMode(request.singleChoice ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, request.singleChoice
                ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < people.size(); i++) {
            // Matching uses UserIdentityObject's equals through List.contains; a null
            // selectedUsers preselects nothing.
            if (request.selectedUsers != null && request.selectedUsers.contains(people.get(i))) {
                list.setItemChecked(i, true);
            }
        }
        // ListView has already toggled the tapped row when this runs, so the count includes it:
        // with limit 3, a fourth tick gives 4, is undone and a toast shows; a limit of 0 or below
        // allows any number.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (request.limit > 0 && chosen().size() > request.limit) {
                list.setItemChecked(position, false);
                Toast.makeText(this, getString(R.string.dt_contact_choose_limit, request.limit), Toast.LENGTH_SHORT).show();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setId(R.id.contact_choose_done);
        done.setText(R.string.dt_contact_choose_done);
        done.setOnClickListener(v -> finishWithChoice());
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    ArrayList<UserIdentityObject> chosen() {
        ArrayList<UserIdentityObject> chosen = new ArrayList<>();
        // Checked states are keyed by list position, which is also the index into people.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < people.size(); i++) {
            if (checked != null && checked.get(i)) {
                chosen.add(people.get(i));
            }
        }
        return chosen;
    }

    private void finishWithChoice() {
        ArrayList<UserIdentityObject> chosen = chosen();
        // The broadcast carries the uids as a long array and also the full identities.
        if (request.notifyByBroadcast) {
            long[] uids = new long[chosen.size()];
            for (int i = 0; i < uids.length; i++) {
                uids[i] = chosen.get(i).uid;
            }
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_CHOSEN)
                    .putExtra("activity_identify", request.activityIdentify)
                    .putExtra("choose_user_ids", uids)
                    .putParcelableArrayListExtra("choose_user_identities", chosen));
        } else {
            // Without the broadcast the caller gets RESULT_OK, even when nothing was chosen.
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("choose_user_identities", chosen));
        }
        finish();
    }
}
