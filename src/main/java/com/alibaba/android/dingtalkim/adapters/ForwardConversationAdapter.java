/*
 * Binds forward-target conversations to reused rows and keeps the picked chats as a set of
 * conversation keys that outlives the rows. Each bind sets the title (the wrapper's title, or else
 * the underlying conversation's), the note looked up in recentMsgIdMap, whether the check box
 * shows (from multipleMode) and whether it is checked (from selectedKeys). The mode and key
 * setters each redraw the list. A tap on a box edits selectedKeys directly without a redraw, once
 * the intercept listener, if any, allows it.
 */
package com.alibaba.android.dingtalkim.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.ConversationKeys;
import unnamed.R;

/**
 * The forward page's chats: a row shows the chat's title and, below it, the note kept for the chat
 * (e.g. "create a chat for the mail"); in multiple mode a check box shows whether it is picked.
 * A tap on the box asks the intercept listener before the row changes.
 */
public class ForwardConversationAdapter extends BaseAdapter {

    /** Asked before a row's check box changes; false keeps it as it was. */
    public interface OnCheckBoxInterceptListener {
        boolean canOperate(int position, DingtalkConversation conversation, boolean isSelected);
    }

    final Context context;
    final List<DingtalkConversation> conversations;
    /**
     * Note text by the key ConversationKeys builds for a conversation; when the map is null, no
     * row shows a note.
     */
    final HashMap<String, String> recentMsgIdMap;
    /**
     * Keys as ConversationUtils.getConversationKey builds them from the underlying conversation;
     * these keys, not positions, decide each box, so picks survive scrolling and row reuse.
     */
    public final Set<String> selectedKeys = new HashSet<>();
    public OnCheckBoxInterceptListener checkBoxInterceptListener;
    public boolean entranceConversationOnly;
    /**
     * Only controls whether boxes are shown; turning it off keeps the selections.
     */
    boolean multipleMode;

    public ForwardConversationAdapter(Context context, List<DingtalkConversation> conversations,
                                      HashMap<String, String> recentMsgIdMap) {
        this.context = context;
        this.conversations = conversations;
        this.recentMsgIdMap = recentMsgIdMap;
    }

    public void setMultipleMode(boolean multipleMode) {
        this.multipleMode = multipleMode;
        notifyDataSetChanged();
    }

    public void setSelectedKeys(Set<String> keys) {
        selectedKeys.clear();
        if (keys != null) {
            selectedKeys.addAll(keys);
        }
        notifyDataSetChanged();
    }

    public void addSelectedKey(String key) {
        selectedKeys.add(key);
        notifyDataSetChanged();
    }

    public void removeSelectedKey(String key) {
        selectedKeys.remove(key);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions give null instead of throwing; getView then binds an empty title and
     * an unchecked box.
     */
    public DingtalkConversation getConversation(int position) {
        return position >= 0 && position < conversations.size() ? conversations.get(position) : null;
    }

    @Override
    public int getCount() {
        return conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not follow its conversation if the list
        // changes order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.im_item_forward_conversation, parent, false);
        final DingtalkConversation conversation = getConversation(position);
        TextView title = (TextView) view.findViewById(R.id.session_title);
        TextView note = (TextView) view.findViewById(R.id.tv_forward_note);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_forward_select);
        String name = conversation == null ? null : conversation.title;
        // An empty wrapper title falls back to the underlying conversation's own title.
        if (TextUtils.isEmpty(name) && conversation != null && conversation.mConversation != null) {
            name = conversation.mConversation.title();
        }
        title.setText(name);
        String noteText = recentMsgIdMap == null ? null : recentMsgIdMap.get(ConversationKeys.getKey(conversation));
        note.setText(noteText);
        note.setVisibility(TextUtils.isEmpty(noteText) ? View.GONE : View.VISIBLE);
        final String key = conversation == null ? null : ConversationUtils.getConversationKey(conversation.mConversation);
        checkBox.setVisibility(multipleMode ? View.VISIBLE : View.GONE);
        // Cleared before setChecked so that a checked-change listener left on a reused box does
        // not fire for this bind.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(key != null && selectedKeys.contains(key));
        // The box has already toggled when onClick runs, so isChecked is the new state. For
        // example, tapping an unchecked box gives selected true; if canOperate returns false, the
        // box goes back to unchecked and the set is left untouched.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = checkBox.isChecked();
                if (checkBoxInterceptListener != null
                        && !checkBoxInterceptListener.canOperate(position, conversation, selected)) {
                    checkBox.setChecked(!selected);
                    return;
                }
                // The set changes without notifyDataSetChanged, since the tapped box already shows
                // its new state.
                if (selected) {
                    selectedKeys.add(key);
                } else {
                    selectedKeys.remove(key);
                }
            }
        });
        return view;
    }
}
