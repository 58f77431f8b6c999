/*
 * A live player plugin bound to one conversation id and live uuid that fetches the live's info and
 * sends barrage comments through LiveServiceImpl. It serves as its own barrage plugin, keeps
 * praise and barrage visible, and stores the group-message sync flag that the player sets.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.live.idl.models.SendLiveTextMsgRspModel;
import com.alibaba.android.dingtalk.live.ui.playplugin.ILivePlayerPlugin;
import com.alibaba.wukong.Callback;

/**
 * The replay of a group's live: its info comes from the live server by conversation and uuid, and
 * viewers' comments go to the server into that live.
 */
public class CidPlayerPlugin implements ILivePlayerPlugin, ILivePlayerPlugin.IBarragePlayerPlugin {
    final String cid;
    final String liveUuid;
    boolean disableSyncGroupMsg;

    public CidPlayerPlugin(String cid, String liveUuid) {
        this.cid = cid;
        this.liveUuid = liveUuid;
    }

    @Override
    public boolean shouldHidePraiseView() {
        return false;
    }

    @Override
    public boolean shouldHideBarrage() {
        return false;
    }

    @Override
    public IBarragePlayerPlugin getBarragePlayerPlugin() {
        return this;
    }

    /** The live's info is always fetched: the title and anchor come with it. */
    @Override
    public boolean checkParams() {
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void fetchLiveInfo(Callback callback) {
        // Without a uuid no request is made, and the callback gets code "400" straight away.
        if (TextUtils.isEmpty(liveUuid)) {
            callback.onException("400", "no live uuid");
            return;
        }
        LiveServiceImpl.getInstance().getLiveInfo(cid, liveUuid, callback);
    }

    @Override
    public void setDisableSyncGroupMsg(boolean disable) {
        disableSyncGroupMsg = disable;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void sendBarrage(String content, final Callback callback) {
        // Unlike fetchLiveInfo, this sends cid and liveUuid as stored, with no emptiness check.
        LiveServiceImpl.getInstance().sendLiveTextMsg(cid, liveUuid, content, new Callback<SendLiveTextMsgRspModel>() {
            @Override
            public void onSuccess(SendLiveTextMsgRspModel rsp) {
                // The callback gets TRUE only when the response carries a message id; a null
                // response, or one without msgId, gives FALSE, still through onSuccess.
                callback.onSuccess(Boolean.valueOf(rsp != null && rsp.msgId != null));
            }

            @Override
            public void onException(String code, String reason) {
                callback.onException(code, reason);
            }

            @Override
            public void onProgress(SendLiveTextMsgRspModel data, int progress) {
            }
        });
    }
}
