package com.alibaba.android.dingtalkim.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.dingtalkim.topic.helper.TopicInteractionChatViewHelper;
import com.alibaba.android.dingtalkim.topic.object.TopicSampleEmotionsObject;
import com.alibaba.android.dingtalkim.topic.view.adapter.TopicInteractionAdapterV2;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ApiCallbackAdapter;
import unnamed.ConversationChecker;
import unnamed.R;
import unnamed.ResourceIds2.ViewIds;
import unnamed.ResourceUtils;
import unnamed.SenderInfoFetcher;
import unnamed.SenderInfoResult;

/**
 * A row of a message that a user sent or received: the row's frame ({@link #getLayoutId}) with the
 * content of its kind put into the frame's stub ({@link #getStubLayoutId}), and a sending state
 * on the sender's side.
 */
public abstract class AbsUserMsgHolder extends AbsChatViewHolder {

    /** True for the signed-in user's own messages (drawn on the right). */
    protected final boolean isOutgoing;
    protected final boolean isSendSide;
    protected Conversation conversation;
    /** The bound message's sending state ({@link Message.MessageStatus#typeValue()}). */
    protected int messageFlag;
    protected TextView senderNameView;
    private View statusProgress;
    /** The reactions under a topic message, one row each. */
    private RecyclerView topicInteractionView;

    protected AbsUserMsgHolder(boolean isOutgoing) {
        this.isOutgoing = isOutgoing;
        this.isSendSide = isOutgoing;
    }

    /** The layout of the row's content, put into the frame's stub. */
    protected abstract int getStubLayoutId();

    @Override
    protected void initViews(Activity activity, View view) {
        ViewStub stub = (ViewStub) view.findViewById(ViewIds.chatting_content_view_stub);
        if (stub != null) {
            stub.setLayoutResource(getStubLayoutId());
            stub.inflate();
        }
        this.senderNameView = (TextView) view.findViewById(unnamed.R.id.chatting_title);
        this.statusProgress = view.findViewById(ViewIds.chatting_status_progress);
        this.topicInteractionView = (RecyclerView) view.findViewById(R.id.chatting_topic_interaction);
        if (this.topicInteractionView != null) {
            this.topicInteractionView.setLayoutManager(new LinearLayoutManager(activity));
            // A long press on the list's blank space opens the message's menu, as on the row.
            this.topicInteractionView.setOnLongClickListener(longClickListener);
            new TopicInteractionChatViewHelper(this.topicInteractionView, this.topicInteractionView);
        }
        adjustLayout();
    }

    /** Sizes the row's parts to the screen; the bubble's own kinds narrow it further. */
    protected void adjustLayout() {
    }

    @Override
    public void bindView(Activity activity, long currentUid, Message message, int position) {
        super.bindView(activity, currentUid, message, position);
        this.conversation = message.conversation();
        this.messageFlag = message.status() == null ? 0 : message.status().typeValue();
        if (this.statusProgress != null) {
            this.statusProgress.setVisibility(isOutgoing && message.status() == Message.MessageStatus.SENDING ? View.VISIBLE : View.GONE);
        }
        bindSenderName(activity, message);
        onBindMessage(activity, message, position);
        updateWatermark();
        bindTopicInteraction(activity, message);
    }

    /** A received group message's row names its sender as the chat shows them (SenderInfoFetcher); other rows name none. */
    private void bindSenderName(Activity activity, final Message message) {
        if (this.senderNameView == null) {
            return;
        }
        this.senderNameView.setText(null);
        boolean shown = !isOutgoing && ConversationChecker.isGroupMessage(message);
        this.senderNameView.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            SenderInfoFetcher.getSenderInfoOfUidList(message.conversation(), new ArrayList<>(Collections.singletonList(message.senderId())),
                    new ApiCallbackAdapter<SenderInfoResult>() {
                        @Override
                        public void onSuccess(SenderInfoResult result) {
                            if (result != null && result.items != null && !result.items.isEmpty() && currentMessage == message) {
                                senderNameView.setText(result.items.get(0).name);
                            }
                        }
                    }.bindActivity(activity));
        }
    }

    /** Shows the reactions the message carries under it; none hides the list. */
    private void bindTopicInteraction(Activity activity, Message message) {
        if (this.topicInteractionView == null) {
            return;
        }
        List<TopicSampleEmotionsObject> emotions = TopicInteractionAdapterV2.sampleEmotionsOf(message);
        if (emotions == null || emotions.isEmpty()) {
            this.topicInteractionView.setVisibility(View.GONE);
            this.topicInteractionView.setAdapter(null);
            return;
        }
        TopicInteractionAdapterV2 adapter = new TopicInteractionAdapterV2(activity, message.conversation(), message,
                new TopicInteractionAdapterV2.ClickListener(null, null));
        adapter.setRows(emotions, TopicInteractionAdapterV2.hasMoreEmotions(message));
        this.topicInteractionView.setAdapter(adapter);
        this.topicInteractionView.setVisibility(View.VISIBLE);
    }

    /** Binds the row's content to message; by default through {@link #bindMessage}. */
    protected void onBindMessage(Activity activity, Message message, int position) {
        bindMessage(activity, message, position);
    }

    protected void bindMessage(Activity activity, Message message, int position) {
        bindData(activity, message, position);
    }

    /** The sender's name as the row shows it ("" where it shows none). */
    public String getSenderName() {
        return getTextOf(this.senderNameView);
    }

    public String getAccessibilityText() {
        return getSenderName();
    }

    protected static String getTextOf(TextView view) {
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    protected String getResString(int resId) {
        return ResourceUtils.getString(resId);
    }

    protected int getResColor(int resId) {
        return ResourceUtils.getColor(resId);
    }

    protected int getDimenPixel(int resId) {
        return ResourceUtils.getDimensionPixelSize(resId);
    }

    /** How the chat draws its rows: its bubbles' look. */
    protected final ChatContext chatContext = new ChatContext();

    public static final class ChatContext {
        public final BubbleConfig bubbleConfig = new BubbleConfig();
    }

    /** The chat's bubble look: the default unless a theme customised it. */
    public static final class BubbleConfig {
        private boolean customized;

        public boolean isCustomized() {
            return customized;
        }

        public void setCustomized(boolean customized) {
            this.customized = customized;
        }
    }

    private final Runnable highlightEnd = this::stopHighlight;

    /** Marks the row for a moment, as when the chat scrolls to its message. */
    public void startHighlight() {
        itemView.setBackgroundColor(getResColor(R.color.ui_common_blue3_color));
        itemView.removeCallbacks(highlightEnd);
        itemView.postDelayed(highlightEnd, 1500);
    }

    protected void stopHighlight() {
        itemView.removeCallbacks(highlightEnd);
        itemView.setBackground(null);
    }

    /** What a screen reader says for the row. */
    public String getAccessibilityDescription() {
        return getAccessibilityText();
    }

    /** The text the row shows ("" for rows of no text). */
    public String getDisplayText() {
        return "";
    }

    public TextView getContentTextView() {
        return null;
    }

    /** The widest the row's content may be. */
    protected int getContentWidth() {
        return getDimenPixel(R.dimen.chat_item_max_width);
    }

    /** Seconds a burn-after-reading message lasts once read. */
    public long countDownTime;

    /** Binds the row's content (rows of a card kind). */
    protected void bindData(Activity activity, Message message, int position) {
    }

    /** Shows or hides the watermark over the row's content; rows without one do nothing. */
    protected void updateWatermark() {
    }

    /** The row's kind, for logs. */
    protected String getHolderTag() {
        return getClass().getSimpleName();
    }

    protected Activity getActivity() {
        return hostActivity;
    }

    /** The row's main and second texts, as copied or read out ("" for rows of none). */
    public String getPrimaryText() {
        return "";
    }

    public String getSecondaryText() {
        return "";
    }

    /** A long press on a part of the row that takes its own touches opens the row's menu, as on the row. */
    protected final View.OnLongClickListener longClickListener = v -> {
        android.view.ViewParent parent = itemView == null ? null : itemView.getParent();
        if (!(parent instanceof android.widget.AdapterView)) {
            return false;
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) parent;
        android.widget.AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        int position = list.getPositionForView(itemView);
        return listener != null && position >= 0
                && listener.onItemLongClick(list, itemView, position, list.getItemIdAtPosition(position));
    };
}
