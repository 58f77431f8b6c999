package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.ConversationService;
import com.alibaba.wukong.im.IMEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's state of the lives that conversations show. Conversations whose live is no longer
 * going on are fetched again, shown updated, and checked once more later.
 */
final class LiveInfosCallback implements Callback<List<LiveInfoItem>> {
    final LiveStatusChecker checker;

    LiveInfosCallback(LiveStatusChecker checker) {
        this.checker = checker;
    }

    @Override
    public void onSuccess(List<LiveInfoItem> items) {
        List<String> ended = new ArrayList<>();
        if (items != null) {
            for (LiveInfoItem item : items) {
                // 1 is a live going on; anything else means the conversation shows a stale live.
                if (item.status != 1) {
                    ended.add(item.cid);
                }
            }
        }
        LiveLogger.log("LiveStatusChecker: ended=", ended);
        if (ended.isEmpty()) {
            return;
        }
        IMEngine.getIMService(ConversationService.class).getConversations(new Callback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations == null || conversations.isEmpty()) {
                    return;
                }
                LiveStatusChecker.notifyListChanged(conversations);
                checker.checkConversationChanges(conversations);
            }

            @Override
            public void onException(String code, String reason) {
                LiveLogger.log("LiveStatusChecker: code=", code, ";reason=", reason);
            }

            @Override
            public void onProgress(List<Conversation> data, int progress) {
            }
        }, ended);
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("LiveStatusChecker-getLiveInfos: code=", code, ";reason=", reason);
    }

    @Override
    public void onProgress(List<LiveInfoItem> data, int progress) {
    }
}
