/*
 * Base row for a fold of repeated messages. initViews finds the grid, content and plus-one views
 * and gives the grid its view model and width. bindView takes the fold's messages from
 * CombineMessageUtils and shows the sender grid only for a real fold. It then calls the subclass's
 * refreshContent and updatePlusOneVisibility in that order. A tap on plus-one plays the subclass's
 * animator and asks the subclass to send, logging a failure.
 */
package com.alibaba.android.dingtalkim.adapters.combinedholder.sendergrid;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.animator.BaseConsecutiveClickAnimator;
import com.alibaba.android.dingtalkim.adapters.AbsChatViewHolder;
import com.alibaba.android.dingtalkim.adapters.combinedholder.senderview.CombinedMsgSenderGridView;
import com.alibaba.android.dingtalkim.imtools.ChatMessageSender;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.Collections;
import java.util.List;

import unnamed.CombineMessageUtils;
import unnamed.Dimens;
import unnamed.DupTextCombinedMsgViewModel;
import unnamed.ImLogger;
import unnamed.MessageKey;
import unnamed.R;
import unnamed.ViewStates;

/**
 * The row of a fold of repeated messages: how many there are with one mark per sender, the
 * repeated content, and (on the newest fold) a "+1" that sends it once more.
 */
public abstract class BaseCombinedGridViewHolder extends AbsChatViewHolder {

    /**
     * Set in initViews and again on each bindView, so it follows the activity the row was last
     * bound in.
     */
    protected Activity context;
    /** The row's message: the first message of the fold. */
    protected Message conversation;
    /** The chat the fold is in. */
    protected Conversation sessionConversation;
    /**
     * Starts empty; each bindView replaces it with the message alone or with the fold's items.
     */
    protected List<Message> messages = Collections.emptyList();
    protected ViewStates.State viewState = ViewStates.EMPTY;
    protected TextView contentView;
    protected View plusOneView;
    protected TextView plusOneText;
    protected int plusOneSize = Dimens.iconSize;
    private CombinedMsgSenderGridView senderGridView;
    private BaseConsecutiveClickAnimator animator;

    /** Draws the fold's content in contentView, as viewState says. */
    protected abstract void refreshContent();

    protected abstract void updatePlusOneVisibility(List<Message> messages);

    protected abstract void sendPlusOneMessage(ChatMessageSender.ChatSenderListener senderListener);

    protected abstract BaseConsecutiveClickAnimator createAnimator();

    @Override
    protected int getLayoutId() {
        return R.layout.chatting_item_combined_grid;
    }

    @Override
    protected void initViews(Activity activity, View view) {
        this.context = activity;
        this.senderGridView = (CombinedMsgSenderGridView) view.findViewById(R.id.combined_card_view);
        this.senderGridView.setViewModel(new DupTextCombinedMsgViewModel(activity));
        // Screen width less one item margin on each side: 1080 − 2×32 gives 1016 px.
        this.senderGridView.setTotalWidth(Dimens.screenWidth - 2 * Dimens.itemMargin);
        this.contentView = (TextView) view.findViewById(R.id.chatting_content_tv);
        this.plusOneView = view.findViewById(R.id.combined_plus_one);
        this.plusOneText = (TextView) view.findViewById(R.id.combined_plus_one_tv);
        this.plusOneView.setOnClickListener(v -> onPlusOneClick());
    }

    @Override
    public void bindView(Activity activity, long currentUid, Message message, int position) {
        super.bindView(activity, currentUid, message, position);
        this.context = activity;
        this.conversation = message;
        this.sessionConversation = message.conversation();
        MessageKey key = CombineMessageUtils.getCombined(message);
        // A message with no fold key stands as a fold of one.
        this.messages = key == null ? Collections.singletonList(message) : key.getItems();
        // ACTIVE whenever the list holds any message; EMPTY only when the fold key yields an empty
        // list.
        this.viewState = messages.isEmpty() ? ViewStates.EMPTY : ViewStates.ACTIVE;
        // A lone message hides the grid without clearing it; only a real fold gives the grid new
        // data.
        if (key != null) {
            senderGridView.setVisibility(View.VISIBLE);
            senderGridView.setData(key, messages, sessionConversation);
        } else {
            senderGridView.setVisibility(View.GONE);
        }
        // Runs after messages and viewState are set, since refreshContent draws as viewState says.
        refreshContent();
        updatePlusOneVisibility(messages);
    }

    private void onPlusOneClick() {
        // Made on the first tap and kept, so later consecutive taps on this row share one
        // animator.
        if (animator == null) {
            animator = createAnimator();
        }
        animator.onConsecutiveClick(plusOneView);
        // The row does not react to the result: success does nothing here, and failure is only
        // logged with its code and reason.
        sendPlusOneMessage(new ChatMessageSender.ChatSenderListener() {
            @Override
            public void onSent(Message message) {
            }

            @Override
            public void onFailed(String code, String reason) {
                ImLogger.logStrings("BaseCombinedGridViewHolder", "plus one not sent: ", code, " ", reason);
            }
        });
    }
}
