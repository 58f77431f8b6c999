/*
 * Handles one page of a replay's message history for RecordBarrageFrame. On success it clears the
 * frame's in-flight flag and lets the frame filter a copy of the page and move its cursor. It then
 * decides whether loading ends, turns the text messages into barrages sorted by creation time, and
 * hands them to the frame. A failure only clears the in-flight flag and logs.
 */
package unnamed;

import com.alibaba.android.dingtalk.live.im.model.BarrageMessage;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A page of a replay's group messages: the live-start ones and those outside the recording are
 * dropped, the cursor moves on, the text ones are shown oldest first. A short page ends loading.
 */
class FetchMessagesCallback implements Callback<List<Message>> {

    final RecordBarrageFrame frame;

    FetchMessagesCallback(RecordBarrageFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onSuccess(List<Message> messages) {
        frame.isRequesting = false;
        // The frame filters and reads this copy, while hasNoMoreMessages below gets the original
        // list together with the count that filterMessages returned.
        List<Message> page = messages == null ? null : new ArrayList<>(messages);
        int removed = frame.filterMessages(page);
        frame.updateCursorMessage(page);
        // loadMessages does nothing more once everything is loaded.
        frame.isLoading = frame.hasNoMoreMessages(messages, removed);
        List<BarrageMessage> barrages = new ArrayList<>();
        if (page != null) {
            for (Message message : page) {
                if (message != null && message.messageContent() instanceof MessageContent.TextContent) {
                    BarrageMessage barrage = new BarrageMessage();
                    barrage.senderId = message.senderId();
                    barrage.text = ((MessageContent.TextContent) message.messageContent()).text();
                    barrage.createdAt = message.createdAt();
                    barrages.add(barrage);
                }
            }
        }
        // Sorts ascending by createdAt, so a page in any order still shows oldest first;
        // Long.compare avoids the overflow a subtraction of two timestamps could hit.
        Collections.sort(barrages, new Comparator<BarrageMessage>() {
            @Override
            public int compare(BarrageMessage a, BarrageMessage b) {
                return Long.compare(a.createdAt, b.createdAt);
            }
        });
        frame.onBarrageMessages(barrages);
        frame.isInitialLoad = false;
    }

    @Override
    public void onException(String code, String reason) {
        // Only the in-flight flag is cleared, so isLoading, isInitialLoad and the cursor stay as
        // they were.
        frame.isRequesting = false;
        LiveLogger.log("RecordBarrageFrame-loadMessages: ", code, reason);
    }

    @Override
    public void onProgress(List<Message> data, int progress) {
    }
}
