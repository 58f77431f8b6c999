/*
 * Fills a replay's barrage list from three sources: group messages of the replay's conversation,
 * pages of comments from CommentApi, and pushed room messages. The isOptimized flag is read once
 * from a gray feature at construction and picks one of two paths. The optimized path sets the page
 * size to 100, adds rows with no delay, fetches messages with fetchMessages from an afterTime
 * cursor and keeps the oldest message as cursor. The other path lists RPC messages from a
 * beforeTime cursor, keeps the newest message and passes an add delay of 500. isRequesting and
 * isFetchingMore are set before each request and block further requests while set. The nested
 * scroll listener requests the next page of both when the list settles at its end.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.avbase.barrage.BarrageAdapter;
import com.alibaba.android.avbase.barrage.BarrageViewHolderFactory;
import com.alibaba.android.avbase.barrage.IBarrageData;
import com.alibaba.android.avbase.base.notify.IDataChangedListener;
import com.alibaba.android.avbase.idl.model.InteractCommentModel;
import com.alibaba.android.avbase.idl.model.ListCommentReqModel;
import com.alibaba.android.avbase.idl.model.ListCommentRspModel;
import com.alibaba.android.avbase.powermsg.msg.PowerMessage;
import com.alibaba.android.dingtalk.live.barrage.live.BarrageDataConverter;
import com.alibaba.android.dingtalk.live.barrage.live.IBarrageDegradeListener;
import com.alibaba.android.dingtalk.live.im.model.BarrageMessage;
import com.alibaba.android.dingtalk.livebase.model.LiveInteractionSettingObject;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecordBarrageFrame {

    public final Context context;

    public final boolean isOptimized;
    /**
     * Shared by every instance. The constructor raises it to 100 when the flag is on, and it
     * bounds both message and comment pages.
     */
    static int pageSize = 20;
    /**
     * May be null, which lets every load through; replaced by each settings push (type 20021).
     */
    LiveInteractionSettingObject settings;
    final DDCallback<LiveInteractionSettingObject> settingsCallback;
    public String roomId;
    public String liveId;
    /**
     * Sent as a string, as the paging key of each comment request.
     */
    public long loadMoreId;

    public IDataChangedListener<PowerMessage> dataChangedListener;
    public IBarrageDegradeListener degradeListener; //弹幕降级回调

    // for list
    public RecyclerView recyclerView;
    public BarrageController barrageController;
    public LinearLayoutManager layoutManager;
    public BarrageDataConverter dataConverter;
    public BarrageViewHolderFactory.IViewFactory viewFactory;
    public RecyclerView.OnScrollListener scrollListener;

    /**
     * While true in optimized mode, each batch of group messages scrolls the list to its end once
     * added.
     */
    boolean isInitialLoad = true;
    public boolean isLoading;
    public boolean isRequesting;
    /**
     * The last top comment shown, compared by commentId so the same one is not added again.
     */
    InteractCommentModel topComment;

    public Conversation conversation;
    public long afterTime;
    /**
     * Anchor for the next message page: built from a time when null, then moved by
     * updateCursorMessage.
     */
    Message cursorMessage;
    public long beforeTime;

    boolean isFetching;
    boolean isFetchingMore;
    boolean isPendingFirstLoad = true;
    final HashSet<Long> seenIds = new HashSet<>();

    public RecordBarrageFrame(final Context context, LiveInteractionSettingObject settings, DDCallback<LiveInteractionSettingObject> settingsCallback) {
        this.context = context;
        this.settings = settings;
        this.settingsCallback = settingsCallback;

        isOptimized = LiveGrayUtils.isGaeGrayFeatureOpen("optimize_record_barrage_frame");
        if (isOptimized) {
            pageSize = 100;
        }
    }

    public final void onBarrageMessages(List<BarrageMessage> messages) {
        // Nothing happens until the list and the converter are set up.
        if (CollectionUtils.isEmpty(messages) || barrageController == null || dataConverter == null) {
            return;
        }

        BarrageAdapter.DataOperateCallBack callBack = null;
        if (isOptimized && isInitialLoad) {
            callBack = new BarrageAdapter.DataOperateCallBack() {
                @Override
                public void onAddComplete() {
                    // Posted to the list so that the scroll runs after the add has been applied,
                    // targeting the current item count.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.smoothScrollToPosition(barrageController.adapter.getItemCount());
                        }
                    });
                }
            };
        }

        addBarrages(dataConverter.convert(messages), callBack);
    }

    final void addBarrages(List<IBarrageData> datas, BarrageAdapter.DataOperateCallBack callBack) {
        // Disabled comments drop every add, including single pushed comments.
        if (settings != null && settings.disableComment) {
            return;
        }

        if (barrageController != null) {
            // The optimized path adds with no delay; the other path passes 500.
            barrageController.addData(datas, isOptimized ? 0 : 500, callBack);
        }
    }

    final void loadMessages() {
        // Both paths check, in order, that a conversation exists, that comments and group sync are
        // enabled, and that no load is in flight. Only then is isRequesting set and a page
        // requested.
        if (isOptimized) {
            if (conversation == null) {
                return;
            }
            if (settings != null && (settings.disableComment || settings.disableSyncGroupMsg)) {
                return;
            }
            if (isLoading || isRequesting) {
                return;
            }

            isRequesting = true;
            if (cursorMessage == null) {
                // While no cursor exists, a text message built from afterTime serves as the
                // cursor; later pages use the cursor moved by updateCursorMessage.
                cursorMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("", afterTime);
            }
            Callback callback = ActivityProvider.createCallback(new FetchMessagesCallback(this), Callback.class, context);
            conversation.fetchMessages(cursorMessage, false, true, false, pageSize, callback);
            return;
        }

        if (conversation == null) { //group invalid
            return;
        }
        if (settings != null && (settings.disableComment || settings.disableSyncGroupMsg)) { //close group message sync
            return;
        }
        if (isLoading || isRequesting) {
            return;
        }

        isRequesting = true;
        if (cursorMessage == null) {
            // The first cursor is 1 below beforeTime.
            cursorMessage = IMEngine.getIMService(MessageBuilder.class).buildTextMessage("", beforeTime - 1);
        }

        Callback callback = ActivityProvider.createCallback(new RpcMessagesCallback(this), Callback.class, context);
        conversation.listRpcMessages(cursorMessage, pageSize, true, callback);
    }

    private boolean isLiveStartedMessage(Message message) {
        if (message == null || message.extension() == null) {
            return false;
        }

        String value = (String) message.extension().get("liveState");
        String uuid = (String) message.extension().get("liveUuid");
        // A start message has liveState "1" and either no uuid or the replay's roomId; for
        // example, liveState "1" with another room's uuid is not one.
        return TextUtils.equals(value, "1") && (TextUtils.isEmpty(uuid) || TextUtils.equals(uuid, roomId));
    }

    public final void loadComments() {
        // Both paths send the same request and differ only in sortType (0 here, 2 below), the
        // callback class and the log tag.
        if (!isOptimized) { // codes for old model
            if (settings != null && settings.disableComment) {
                return;
            }

            if (isFetching || isFetchingMore) {
                return;
            }

            // Set before the request so that later calls, such as those from the scroll listener,
            // are ignored until it is cleared again.
            isFetchingMore = true;

            ListCommentReqModel request = new ListCommentReqModel();
            request.roomId = roomId;
            request.count = pageSize;
            request.loadMoreId = String.valueOf(loadMoreId);
            request.sortType = 0;

            LiveLogger.log("RecordBarrageFrame-loadCommentListOld: roomId = ", roomId, "; loadMoreId = ", loadMoreId);

            CommentApi.listComments(request, new LegacyCommentListCallback(this));

            return;
        }

        if (settings != null && settings.disableComment) {
            return;
        }

        if (isFetching || isFetchingMore) {
            return;
        }

        isFetchingMore = true;

        ListCommentReqModel request = new ListCommentReqModel();
        request.roomId = roomId;
        request.count = pageSize;
        request.loadMoreId = String.valueOf(loadMoreId);
        request.sortType = 2;

        LiveLogger.log("RecordBarrageFrame-loadCommentList: roomId = ", roomId, "; loadMoreId = ", loadMoreId);

        CommentApi.listComments(request, new CommentListCallback(this));
    }

    // Keeps the oldest message as cursor when optimized, the newest otherwise.
    void updateCursorMessage(List<Message> messages) {
        // Null or empty input keeps the cursor, and null entries are skipped. For example,
        // createdAt 100, 200, 150 with a null cursor ends at 100 when optimized and at 200
        // otherwise.
        if (messages != null && !messages.isEmpty()) {
            for (Message message : messages) {
                if (message == null) {
                    continue;
                }
                if (isOptimized) {
                    if (cursorMessage == null) {
                        cursorMessage = message;
                    } else if (message.createdAt() < cursorMessage.createdAt()) {
                        cursorMessage = message;
                    }
                } else {
                    if (cursorMessage == null) {
                        cursorMessage = message;
                    } else if (message.createdAt() > cursorMessage.createdAt()) {
                        cursorMessage = message;
                    }
                }
            }
        }
    }

    // Removes live-start messages and messages outside the recorded time range;
    // returns how many live-start messages were removed.
    int filterMessages(List<Message> messages) {
        int startCount = 0;
        if (messages == null) {
            return 0;
        }
        // Optimized path: besides start messages, everything created before beforeTime is removed.
        if (isOptimized) {
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                // In both paths null entries stay in the list and are not counted.
                if (message != null) {
                    if (isLiveStartedMessage(message)) {
                        iterator.remove();
                        startCount++;
                        continue;
                    }
                    if (message.createdAt() < beforeTime) {
                        iterator.remove();
                    }
                }
            }
        } else {
            // endTime starts at afterTime and can only rise. For example, afterTime 1000 with this
            // room's liveState "3" messages at 1500 and 1800 gives 1800, so a message at 1900 is
            // removed while one at 1200 stays.
            long endTime = afterTime;
            // the latest live-end message of this room bounds the range
            if (messages != null && !messages.isEmpty()) {
                for (Message message : messages) {
                    if (message != null && message.extension() != null && message.createdAt() >= endTime) {
                        String value = (String) message.extension().get("liveState");
                        String uuid = (String) message.extension().get("liveUuid");
                        if (TextUtils.equals(value, "3") && (TextUtils.isEmpty(uuid) || TextUtils.equals(uuid, roomId))) {
                            endTime = message.createdAt();
                        }
                    }
                }
            }
            Iterator<Message> iterator = messages.iterator();
            while (iterator.hasNext()) {
                Message message = iterator.next();
                if (message != null) {
                    if (isLiveStartedMessage(message)) {
                        iterator.remove();
                        startCount++;
                        continue;
                    }
                    if (message.createdAt() > endTime) {
                        iterator.remove();
                    }
                }
            }
        }
        return startCount;
    }

    boolean hasNoMoreMessages(List<Message> messages, int removedCount) {
        // More messages are assumed only when the page came back full, counting removed start
        // messages, and the list holds fewer than 500 items. For example, with pageSize 20 and 2
        // removed, 18 messages give false and 17 give true; a null list gives true.
        if (messages != null && messages.size() >= pageSize - removedCount) {
            if (barrageController == null || barrageController.adapter.getItemCount() < 500) {
                return false;
            }
        }
        return true;
    }

    void handlePowerMessage(PowerMessage message) {
        if (message == null) {
            return;
        }
        int type = message.type;
        // Three pushed types are handled: 20021 carries new interaction settings, 20022 a single
        // comment and 20050 the barrage switch; other types are ignored.
        if (type == 20021) {
            // interaction settings changed
            settings = InteractionSettingConverter.convert(message.data);
            // The converted settings replace the old ones even when null; the updates below run
            // only for a non-null result.
            if (settings != null) {
                if (settingsCallback != null) {
                    settingsCallback.onSuccess(settings);
                }
                if (recyclerView != null) {
                    recyclerView.setVisibility(settings.disableComment ? View.GONE : View.VISIBLE);
                }
                // With comments enabled, the list is cleared and reloaded: group messages load
                // only when sync is on, then comments.
                if (!settings.disableComment && barrageController != null) {
                    barrageController.clear();
                    if (!settings.disableSyncGroupMsg) {
                        loadMessages();
                    }
                    loadComments();
                }
            }
        } else if (type == 20022) {
            // Decoded with the platform default charset, as is the 20050 payload below.
            String json = new String(message.data, Charset.defaultCharset());
            try {
                JSONObject object = new JSONObject(json);
                String nick = object.optString("nick");
                String content = object.optString("content");
                long commentTime = object.optLong("commentTime");
                long fromUserId = object.optLong("fromUserId");
                // Comments sent by the current user are dropped here.
                if (UserEngine.getInstance().getCurrentUid() == fromUserId) {
                    LiveLogger.log("RecordBarrageFrame-handlePowerMessage: self");
                    return;
                }
                addBarrages(Collections.singletonList(BarrageDataFactory.createComment(nick, content, commentTime, -1L)), null);
            } catch (Throwable e) {
                LiveLogger.log("jsonObject e: ", Log.getStackTraceString(e));
            }
        } else if (type == 20050) {
            try {
                // A missing key counts as enabled, so the listener receives false.
                boolean enableBarrage = new JSONObject(new String(message.data)).optBoolean("enableBarrage", true);
                if (degradeListener != null) {
                    degradeListener.onBarrageDegrade(!enableBarrage);
                }
            } catch (JSONException e) {
                LiveLogger.log("barrage config exception");
            }
        }
    }

    void handleTopComment(ListCommentRspModel listCommentRspModel) {
        // Requires the feature switch and a non-empty top list; only its first entry is used.
        if (FeatureSwitch.isEnabled("enable_interaction_control_top_barrage_v2_android") && listCommentRspModel.topComment != null
                && !CollectionUtils.isEmpty(listCommentRspModel.topComment.topCommentList)) {
            InteractCommentModel first = listCommentRspModel.topComment.topCommentList.get(0);
            // only replace when the top comment changed
            if (first == null || topComment == null || first.commentId == null || topComment.commentId == null
                    || first.commentId.longValue() != topComment.commentId.longValue()) {
                topComment = first;
                IBarrageData data = BarrageDataFactory.createTopComment(topComment,
                        ResourceUtils.getString(BaseR.string.and_sticky), ResourceUtils.getDrawable(BaseR.drawable.bg_top_barrage));
                barrageController.addItem(data, 0, new TopCommentCallback(this));
            }
        }
    }

    /** When a replay's barrage list comes to rest at its end, the next page of messages and comments loads. */
    public static final class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        final RecordBarrageFrame frame;

        public LoadMoreScrollListener(RecordBarrageFrame frame) {
            this.frame = frame;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Fires only when scrolling stops and the list cannot move further down. Each load
            // then applies its own guards, so repeated stops do not stack requests.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                frame.loadMessages();
                frame.loadComments();
            }
        }
    }

    /** Reads the colours of the replay's barrage rows from the frame's context. */
    public static final class ContextColorProvider implements BarrageDataConverter.IColorProvider {
        final RecordBarrageFrame frame;

        public ContextColorProvider(RecordBarrageFrame frame) {
            this.frame = frame;
        }

        @Override
        public final int getColor(int colorRes) {
            // The theme argument is null; this two-argument Resources.getColor exists from API
            // level 23.
            return this.frame.context.getResources().getColor(colorRes, null);
        }
    }

    /** The replay's group is found: its messages start loading. Without it the barrage shows comments only. */
    public static final class ConversationLoadedCallback implements Callback<Conversation> {
        final RecordBarrageFrame frame;

        public ConversationLoadedCallback(RecordBarrageFrame frame) {
            this.frame = frame;
        }

        @Override
        public void onSuccess(Conversation conversation) {
            // Stored first, since loadMessages returns at once while conversation is null.
            frame.conversation = conversation;
            frame.loadMessages();
        }

        @Override
        public void onException(String code, String reason) {
            // On failure conversation stays null, so every later loadMessages call returns early.
            LiveLogger.log("RecordBarrageFrame-getConversation: ", code, reason);
        }

        @Override
        public void onProgress(Conversation data, int progress) {
        }
    }

    /** Pushed messages of the replay's own room (settings, comments, barrage switch) reach its barrage. */
    public static final class RoomMessageListener implements IDataChangedListener<PowerMessage> {
        final RecordBarrageFrame frame;

        public RoomMessageListener(RecordBarrageFrame frame) {
            this.frame = frame;
        }

        @Override
        public void onDataChanged(PowerMessage message) {
            // Null messages and messages for other topics are ignored.
            if (message != null && TextUtils.equals(message.topic, frame.roomId)) {
                frame.handlePowerMessage(message);
            }
        }
    }
}
