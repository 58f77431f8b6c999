package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;

/** A group's live bar showing the user's own live: it is offered to continue or stop. */
public final class StartLiveUtils$4 implements Callback<Conversation> {
    final Activity activity;
    final String cid;

    public StartLiveUtils$4(Activity activity, String cid) {
        this.activity = activity;
        this.cid = cid;
    }

    @Override
    public void onSuccess(Conversation conversation) {
        LivePlayObject playObject = StartLiveUtils.getLivingPlayObject(conversation);
        if (playObject != null && playObject.anchor == UserEngine.getInstance().getUid()) {
            StartLiveUtils.showLiveUnfinishedDialog(activity, cid, playObject);
        }
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("checkGroupLiveBar: code=", code, "; reason=", reason);
    }

    @Override
    public void onProgress(Conversation data, int progress) {
    }
}
