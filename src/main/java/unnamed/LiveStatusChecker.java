/*
 * Finds local group conversations that carry a live uuid and requests live info for them. check()
 * builds a new checker and lists up to 1000 local group conversations. It maps each conversation
 * id to its uuid from ShareHelper, then sends one GetLiveInfoReqModel per entry to
 * LiveServiceImpl.getLiveInfos, with a LiveInfosCallback holding the checker.
 * checkConversationChanges waits ten seconds, refetches the given conversations by id and tracks
 * whether any still shows the uuid recorded in liveStatusMap. checkLiveStatus fetches a single
 * conversation, and notifyListChanged forwards changed conversations to IMInterface.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.live.idl.models.GetLiveInfoReqModel;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class LiveStatusChecker {
    /**
     * Maps conversation id to live uuid. It is refilled by a non-empty listing and read by the
     * delayed comparison in checkConversationChanges.
     */
    Map<String, String> liveStatusMap = new HashMap();

    public LiveStatusChecker() {
    }

    public static void checkLiveStatus(String cid, String liveHotId, Callback<Conversation> callback) {
        // A null or empty cid returns at once without calling the callback.
        if (!TextUtils.isEmpty(cid)) {
            LiveLogger.log("checkLiveStatus");
            // The single cid is passed as a one-element array; CheckCallback gets the cid,
            // liveHotId and the caller's callback.
            IMEngine.getIMService(ConversationService.class).getConversation(new CheckCallback(cid, liveHotId, callback), new String[]{cid});
        }

    }

    public static void check() {
        // Each call uses a fresh checker with an empty map.
        LiveStatusChecker checker = new LiveStatusChecker();
        checker.loadLiveStatus();
    }

    private void loadLiveStatus() {
        LiveLogger.log("LiveStatusChecker");
        Callback<List<Conversation>> cb = new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> data) {
                if (!CollectionUtils.isEmpty(data)) {
                    // Cleared only when the listing has data, then refilled; conversations without
                    // a uuid are left out.
                    LiveStatusChecker.this.liveStatusMap.clear();
                    Iterator<Conversation> conversationIterator = data.iterator();

                    while(conversationIterator.hasNext()) {
                        Conversation conversation = conversationIterator.next();
                        String uuid = ShareHelper.getLiveUuid(conversation);
                        if (!TextUtils.isEmpty(uuid)) {
                            // If two entries share a conversation id, the later uuid wins.
                            LiveStatusChecker.this.liveStatusMap.put(conversation.conversationId(), uuid);
                        }
                    }

                    LiveLogger.log("LiveStatusChecker:mData=", LiveStatusChecker.this.liveStatusMap);
                    // No live-info request is sent when no conversation carries a uuid.
                    if (!LiveStatusChecker.this.liveStatusMap.isEmpty()) {
                        List<GetLiveInfoReqModel> getLiveInfoReqModels = new ArrayList(LiveStatusChecker.this.liveStatusMap.size());
                        Iterator<Entry<String, String>> entryIterator = LiveStatusChecker.this.liveStatusMap.entrySet().iterator();

                        while(entryIterator.hasNext()) {
                            Entry<String, String> entry = entryIterator.next();
                            GetLiveInfoReqModel model = new GetLiveInfoReqModel();
                            model.cid = entry.getKey();
                            model.liveUuid = entry.getValue();
                            getLiveInfoReqModels.add(model);
                        }

                        LiveServiceImpl.getInstance().getLiveInfos(getLiveInfoReqModels, new LiveInfosCallback(LiveStatusChecker.this));
                    }
                }

            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("LiveStatusChecker:code=", code, ";reason=", reason);
            }
        };
        ConversationService conversationService = (ConversationService)IMEngine.getIMService(ConversationService.class);
        conversationService.listLocalGroupConversations(cb, 1000);
    }

    static void notifyListChanged(List<Conversation> changes) {
        // A null or empty list is neither logged nor forwarded.
        if (CollectionUtils.isEmpty(changes)) {
            return;
        }

        LiveLogger.log("LiveStatusChecker:list=", changes);
        IMInterface.getInstance().updateLiveConversations(changes);
    }

    final void checkConversationChanges(List<Conversation> originals) {
        // Ids are captured now, but the conversations are refetched only after a 10000 ms delay on
        // the main handler; originals must not be null.
        List<String> ids = new ArrayList(originals.size());
        Iterator<Conversation> originalIterator = originals.iterator();

        while (originalIterator.hasNext()) {
            Conversation conversation = originalIterator.next();
            ids.add(conversation.conversationId());
        }

        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                Callback<List<Conversation>> cb = new Callback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> data) {
                        if (!CollectionUtils.isEmpty(data)) {
                            // modified stays true unless some refetched conversation is in the map
                            // with an equal uuid. For example, with map {A→u1, B→u2}: if A now has
                            // u9 and B still has u2, B matches and "1" is tracked; if both
                            // changed, "0" is tracked.
                            boolean modified = true;
                            Iterator<Conversation> conversationIterator = data.iterator();

                            while (conversationIterator.hasNext()) {
                                Conversation conversation = conversationIterator.next();
                                String cid = conversation.conversationId();
                                String uuid = ShareHelper.getLiveUuid(conversation);
                                if (LiveStatusChecker.this.liveStatusMap.containsKey(cid) && TextUtils.equals(uuid, LiveStatusChecker.this.liveStatusMap.get(cid))) {
                                    modified = false;
                                    break;
                                }
                            }

                            // An empty or null result tracks nothing.
                            EventTracker.track("scene_live_status_check", modified ? "0" : "1");
                        }
                    }

                    @Override
                    public void onProgress(List<Conversation> data, int progress) {
                    }

                    @Override
                    public void onException(String code, String reason) {
                        LiveLogger.log("LiveStatusChecker:[code]=", code, ";[reason]=", reason);
                    }
                };

                ConversationService conversationService = (ConversationService)IMEngine.getIMService(ConversationService.class);
                conversationService.getConversations(cb, ids);
            }
        }, 10000L);
    }

}
