/*
 * Click handler for the group avatar on the conversation settings screen. Unless the activity
 * refuses the click or the group is restricted, it refills a reused adapter with three items and
 * shows them in a titled dialog. ConversationAvatarDialogListener handles the item picked.
 */
package com.alibaba.android.dingtalkim.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;

import unnamed.ChatMenuItem;
import unnamed.GroupOperationChecker;
import unnamed.R;

/** A tap on the group's avatar opens its menu: remove (1), reset (2) or pick (3) the avatar. */
final class AvatarMenuListener implements View.OnClickListener {
    final ConversationSettingsActivity activity;
    final ArrayAdapter<ChatMenuItem> adapter;

    AvatarMenuListener(ConversationSettingsActivity activity) {
        this.activity = activity;
        // getView is overridden so each row shows the item's title instead of the item's toString
        // text.
        this.adapter = new ArrayAdapter<ChatMenuItem>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).title);
                return view;
            }
        };
    }

    @Override
    public void onClick(View view) {
        if (!activity.canHandleClick() || GroupOperationChecker.isRestricted(activity.getConversation(), null)) {
            return;
        }
        // Clearing first keeps repeated taps from stacking duplicate entries in the reused
        // adapter.
        adapter.clear();
        adapter.add(item(1, R.string.conversation_avatar_remove));
        adapter.add(item(2, R.string.conversation_avatar_reset));
        adapter.add(item(3, R.string.conversation_avatar_pick));
        String title = activity.getString(R.string.conversation_avatar_menu);
        new DDAppCompatAlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, new ConversationAvatarDialogListener(this, title))
                .show();
    }

    private ChatMenuItem item(int actionType, int title) {
        // Passes actionType minus one as the last argument, so remove, reset and pick get 0, 1 and
        // 2, then sets the actionType field again after construction.
        ChatMenuItem item = new ChatMenuItem(actionType, title, null, null, false, actionType - 1);
        item.actionType = actionType;
        return item;
    }
}
