/*
 * Shows the link messages of one conversation in a list above a comment panel that stays hidden
 * until needed. onCreate builds the views, registers the @ receiver, then loads the conversation
 * named by "conversation_id" and closes the page if the id is empty or the load fails. Once the
 * conversation arrives, loadLinks keeps only the messages with linked content and hands them to
 * the adapter. While a comment is sent, `sending` and the loading dialog stay up until
 * ConversationLinksSendCallback clears both, and on success it calls onReplySent.
 */
package com.alibaba.android.dingtalkim.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalkbase.widgets.CommentInputPanelWrapper;
import com.alibaba.android.dingtalkim.IMBaseActivity;
import com.alibaba.android.dingtalkim.adapters.ConversationLinksAdapter;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImLogger;
import unnamed.R;

/**
 * The links shared in a conversation ("conversation_id"): each opens, can be liked, and can be
 * commented on from the input panel below, with @ mentions picked from the members.
 */
public class ConversationLinksActivity extends IMBaseActivity {

    private static final String TAG = "ConversationLinks";

    /**
     * Null until getConversation answers; loadLinks reads it, which is why it is called only from
     * that success callback.
     */
    Conversation conversation;
    /**
     * Compared with the broadcast's "intent_key_at_seed", whose default is also 0.
     */
    long atSeed;
    /**
     * True while a comment is in flight; the send callback sets it back to false on either answer.
     */
    boolean sending;
    /**
     * The message being commented on; onReplySent sets it back to null.
     */
    Message replyMessage;
    CommentInputPanelWrapper inputPanel;
    ConversationLinksAdapter adapter;

    /** Members picked for an @ with this page's seed go into the comment. */
    private final BroadcastReceiver atReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every picker answer on this action reaches this receiver, so only answers tagged
            // "ACTIVITY_IDENTIFY_AT" and carrying this page's seed are used; answers meant for
            // other pages are dropped.
            if (!"ACTIVITY_IDENTIFY_AT".equals(intent.getStringExtra("activity_identify"))
                    || intent.getLongExtra("intent_key_at_seed", 0L) != atSeed) {
                return;
            }
            List<UserIdentityObject> users = intent.getParcelableArrayListExtra("choose_user_identities");
            if (users != null) {
                for (UserIdentityObject user : users) {
                    inputPanel.addAt(user.uid, user.nick);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        list.setId(R.id.conversation_links_list);
        adapter = new ConversationLinksAdapter(this, new ConversationLinksItemClickListener(this));
        list.setAdapter(adapter);
        // A height of 0 with weight 1 lets the list fill whatever space the panel leaves.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        inputPanel = new CommentInputPanelWrapper(this);
        inputPanel.setListener(new ConversationLinksInputListener(this));
        inputPanel.setVisibility(View.GONE);
        root.addView(inputPanel);
        setContentView(root);
        // This runs before the cid check, so a page that finishes at once still unregisters in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(atReceiver,
                new IntentFilter("com.workapp.choose.people.from.group.member"));
        String cid = getIntent().getStringExtra("conversation_id");
        if (TextUtils.isEmpty(cid)) {
            finish();
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversation(new Callback<Conversation>() {
            @Override
            public void onSuccess(Conversation result) {
                conversation = result;
                loadLinks();
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, "conversation not loaded: ", code, " ", reason);
                finish();
            }

            @Override
            public void onProgress(Conversation data, int progress) {
            }
        }, cid);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(atReceiver);
        super.onDestroy();
    }

    /** The conversation's link messages, newest last. */
    void loadLinks() {
        // Integer.MAX_VALUE as the count asks for all earlier messages in a single call.
        conversation.listPreviousMessages(null, Integer.MAX_VALUE, new Callback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // The filter keeps the messages in the order they were received.
                List<Message> links = new ArrayList<>();
                for (Message message : messages) {
                    if (message.messageContent() instanceof MessageContent.LinkedContent) {
                        links.add(message);
                    }
                }
                adapter.setMessages(links);
            }

            @Override
            public void onException(String code, String reason) {
                ImLogger.logStrings(TAG, "links not loaded: ", code, " ", reason);
            }

            @Override
            public void onProgress(List<Message> data, int progress) {
            }
        });
    }

    /**
     * The dialog shown here is dismissed by the send callback, whether the send succeeds or fails.
     */
    void showSending() {
        showLoadingDialog();
    }

    /** A comment went out: the panel closes and the rows show the new count. */
    void onReplySent() {
        // The panel is cleared and hidden before the rows are redrawn, so the next comment starts
        // empty.
        replyMessage = null;
        inputPanel.clear();
        inputPanel.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    void showCommonMsgDialog(String message, String button, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(button, listener).show();
    }
}
