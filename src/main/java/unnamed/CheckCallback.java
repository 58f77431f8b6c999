package unnamed;

import android.text.TextUtils;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

/**
 * Answer of a conversation looked up to check its live: the conversation goes on to the caller,
 * with a log line telling whether its live is still liveHotId.
 */
final class CheckCallback implements Callback<Conversation> {
    final String cid;
    final String liveHotId;
    final Callback<Conversation> callback;

    CheckCallback(String cid, String liveHotId, Callback<Conversation> callback) {
        this.cid = cid;
        this.liveHotId = liveHotId;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        boolean same = TextUtils.equals(ShareHelper.getLiveUuid(conversation), liveHotId);
        LiveLogger.log("checkLiveStatus: cid=", cid, "; unchanged=", same);
        if (callback != null) {
            callback.onSuccess(conversation);
        }
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("checkLiveStatus: code=", code, ";reason=", reason);
        if (callback != null) {
            callback.onException(code, reason);
        }
    }

    @Override
    public void onProgress(Conversation data, int progress) {
    }
}
