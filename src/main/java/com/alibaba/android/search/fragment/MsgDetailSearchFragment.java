/*
 * Searches the messages this device keeps, shown in the shared list layout through the message
 * adapter its base sets up. query reads its filters from the fragment's arguments; a narrow model,
 * when present, replaces the time range and chat list and adds senders. It walks the chats the
 * store lists and their messages, keeps the text messages that match, and makes either one row per
 * message or one row per chat. The match count is broadcast either way, and showResults then tells
 * the view callback whether the list has rows.
 */
package com.alibaba.android.search.fragment;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.search.base.model.MsgNarrowModel;
import com.alibaba.android.search.SearchGroupType;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.MsgModel;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.R;

/**
 * The message tab: messages whose text has the keyword, narrowed by the filter bar's arguments
 * (time range, senders, chats, muted chats only) and, when grouping by chat is on, one row per
 * chat with its number of matches. The number of matching messages is broadcast to the filter bar
 * ("action_msg_result_update"). A search started inside the page (not by the container) goes to
 * the container through the callback.
 */
public class MsgDetailSearchFragment extends MsgSearchFragment {

    public interface Callback {
        void onMsgSearch(String keyword);
    }

    public Callback callback;

    /** Told when the list is loaded, with or without results. */
    public interface IViewCallback {
        void onLoadListFinished(boolean hasData);
    }

    public IViewCallback viewCallback;

    /**
     * This runs after the base has filled the adapter, so adapter.results already holds the rows
     * just shown; hasData is false for an empty result.
     */
    @Override
    public void showResults(List<BaseModel> modelList) {
        super.showResults(modelList);
        if (viewCallback != null) {
            viewCallback.onLoadListFinished(!adapter.results.isEmpty());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.search_result_list;
    }

    @Override
    protected SearchGroupType getSearchGroupType() {
        return SearchGroupType.MSG;
    }

    /** The end of the day the time falls in, ms. */
    static long endOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    /** The start of the day the time falls in, ms. */
    static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    @Override
    protected List<BaseModel> query(String keyword) {
        List<BaseModel> results = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return results;
        }
        // The keyword and each text are lowercased with the root locale, so matching ignores case
        // the same way whatever the device locale.
        String key = keyword.toLowerCase(Locale.ROOT);
        long start = arguments.getLong("msg_filter_start_time", 0L);
        long end = arguments.getLong("msg_filter_end_time", 0L);
        // A stored time of 0 or below means no bound; otherwise a start of 10:30 widens to that
        // day's midnight, so whole days are searched.
        long from = start > 0 ? startOfDay(start) : Long.MIN_VALUE;
        long to = end > 0 ? endOfDay(end) : Long.MAX_VALUE;
        Set<Long> senders = new HashSet<>();
        long[] uids = arguments.getLongArray("msg_filter_uids");
        if (uids != null) {
            for (long uid : uids) {
                senders.add(uid);
            }
        }
        // A null or empty chat list means every chat.
        List<String> cids = arguments.getStringArrayList("msg_filter_cids");
        // The category search page hands its filters over as a narrow model.
        Object narrow = arguments.getSerializable("intent_key_search_narrow");
        // When present, the model's times replace the bar's even when they are 0 (no bound), its
        // chat list replaces the bar's, and its senders add to the bar's.
        if (narrow instanceof MsgNarrowModel) {
            MsgNarrowModel model = (MsgNarrowModel) narrow;
            from = model.getFromTime() > 0 ? startOfDay(model.getFromTime()) : Long.MIN_VALUE;
            to = model.getEndTime() > 0 ? endOfDay(model.getEndTime()) : Long.MAX_VALUE;
            if (model.getUids() != null) {
                senders.addAll(model.getUids());
            }
            cids = model.getCids();
        }
        // The filter bar's key wins; the category page's key is used only when the bar's is
        // absent.
        boolean mutedOnly = arguments.getBoolean("msg_filter_mute", arguments.getBoolean("intent_key_search_msg_filter_disturb", false));
        boolean merge = arguments.getBoolean("msg_filter_merge", arguments.getBoolean("intent_key_search_msg_merge", false));

        int count = 0;
        // Linked maps keep the chats in the order the store lists them, so merged rows follow that
        // order.
        Map<String, List<Message>> byConversation = new LinkedHashMap<>();
        Map<String, Conversation> conversations = new LinkedHashMap<>();
        for (Conversation conversation : IMStore.getInstance().listConversations()) {
            if (cids != null && !cids.isEmpty() && !cids.contains(conversation.conversationId())) {
                continue;
            }
            // Muted only keeps just the chats whose notifications are off.
            if (mutedOnly && conversation.isNotificationEnabled()) {
                continue;
            }
            for (Message message : IMStore.getInstance().listAllMessages(conversation.conversationId())) {
                // Only text messages can match; any other content counts as no text and is
                // skipped.
                String text = message.messageContent() instanceof MessageContent.TextContent
                        ? ((MessageContent.TextContent) message.messageContent()).text() : null;
                if (text == null || !text.toLowerCase(Locale.ROOT).contains(key)) {
                    continue;
                }
                if (message.createdAt() < from || message.createdAt() > to) {
                    continue;
                }
                if (!senders.isEmpty() && !senders.contains(message.senderId())) {
                    continue;
                }
                // The count is of messages, not rows: three matches in one chat make one merged
                // row but a count of 3.
                count++;
                if (merge) {
                    List<Message> list = byConversation.get(conversation.conversationId());
                    if (list == null) {
                        list = new ArrayList<>();
                        byConversation.put(conversation.conversationId(), list);
                        conversations.put(conversation.conversationId(), conversation);
                    }
                    list.add(message);
                } else {
                    MsgModel model = new MsgModel();
                    model.setMessageType(message.messageContent().type());
                    model.title = text;
                    model.setModifyTime(message.createdAt());
                    results.add(model);
                }
            }
        }
        if (merge) {
            for (Map.Entry<String, List<Message>> entry : byConversation.entrySet()) {
                Conversation conversation = conversations.get(entry.getKey());
                MsgModel model = new MsgModel();
                model.setMerge(true);
                String title = conversation.title() == null ? entry.getKey() : conversation.title();
                // One match shows the chat's title and that message's text; more give the
                // merged-row string with the title and the count, e.g. 4. The cast holds because
                // only text messages are gathered. A chat without a title uses its id.
                model.title = entry.getValue().size() == 1
                        ? title + ": " + ((MessageContent.TextContent) entry.getValue().get(0).messageContent()).text()
                        : getString(R.string.dt_search_msg_merged_row, title, entry.getValue().size());
                // The row's time is that of the last message gathered for the chat, in the order
                // the store listed them.
                model.setModifyTime(entry.getValue().get(entry.getValue().size() - 1).createdAt());
                results.add(model);
            }
        }
        // Sent even when nothing matched, so the bar learns of 0; an empty keyword returns earlier
        // and reports nothing.
        reportCount(count);
        return results;
    }

    /** Tells the filter bar of this search how many messages matched. */
    private void reportCount(int count) {
        // Without a filter bar identity, or once detached from a context, nothing is sent; the
        // identity goes back in the broadcast to name the search's bar.
        String identity = arguments.getString("intent_key_msg_filter_identities");
        if (identity == null || getContext() == null) {
            return;
        }
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("action_msg_result_update")
                .putExtra("intent_key_msg_filter_identities", identity)
                .putExtra("extra_search_result_count", count)
                .putExtra("is_support_remote_msg", false));
    }

}
