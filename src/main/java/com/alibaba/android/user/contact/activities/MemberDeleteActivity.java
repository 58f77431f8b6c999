/*
 * onCreate takes the member list from the intent and shows one checked row per member in a
 * ListView built in code. finishWithMembers walks the checked positions to keep the matching
 * members in their order. The result goes out as a local broadcast, and the page then finishes.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;

/**
 * The members chosen so far ("key_selected_user_list"), each checked; unchecking one takes it off.
 * "Done" hands the members still checked back by local broadcast "action_select_contact_result"
 * ("key_selected_user_list", with the asker's "activity_identify").
 */
public class MemberDeleteActivity extends DingtalkBaseActivity {

    /**
     * Receivers register for this action with LocalBroadcastManager.
     */
    public static final String ACTION_RESULT = "action_select_contact_result";

    /**
     * Row i of the list stands for members.get(i).
     */
    private List<UserIdentityObject> members;
    ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        members = getIntent().getParcelableArrayListExtra("key_selected_user_list");
        // A missing extra gives an empty list, so done then broadcasts an empty list.
        if (members == null) {
            members = new ArrayList<>();
        }
        List<String> names = new ArrayList<>();
        for (UserIdentityObject member : members) {
            // A member without a nick shows its uid.
            names.add(member.nick == null ? String.valueOf(member.uid) : member.nick);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        // The same ids as ContactChooseActivity's list and done button.
        list.setId(R.id.contact_choose_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        // Every row starts checked, so tapping done at once returns the whole list.
        for (int i = 0; i < members.size(); i++) {
            list.setItemChecked(i, true);
        }
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setId(R.id.contact_choose_done);
        done.setText(R.string.dt_contact_choose_done);
        done.setOnClickListener(v -> finishWithMembers());
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void finishWithMembers() {
        ArrayList<UserIdentityObject> kept = new ArrayList<>();
        // Checked states are keyed by position; e.g. with 3 members and row 1 unticked, members 0
        // and 2 are kept.
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            if (checked != null && checked.get(i)) {
                kept.add(members.get(i));
            }
        }
        // activity_identify is copied unchanged from the starting intent, null if absent, so the
        // asker can tell its own result apart.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_RESULT)
                .putExtra("activity_identify", getIntent().getStringExtra("activity_identify"))
                .putParcelableArrayListExtra("key_selected_user_list", kept));
        finish();
    }
}
