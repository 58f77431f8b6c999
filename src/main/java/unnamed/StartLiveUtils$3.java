package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalk.live.business.LiveSessionManagerV2;
import com.alibaba.android.dingtalk.livebase.model.LiveSession;
import com.alibaba.wukong.Callback;

import java.util.List;

/** Among a group's live sessions, the user's own started live is offered to continue or stop. */
public final class StartLiveUtils$3 implements Callback<List<LiveSession>> {
    final Activity activity;
    final String cid;

    public StartLiveUtils$3(Activity activity, String cid) {
        this.activity = activity;
        this.cid = cid;
    }

    @Override
    public void onSuccess(List<LiveSession> sessions) {
        if (sessions == null) {
            return;
        }
        long me = UserEngine.getInstance().getUid();
        for (LiveSession session : sessions) {
            if (LiveSessionManagerV2.isStarted(session) && session.livePlayObject != null && session.livePlayObject.anchor == me) {
                StartLiveUtils.showLiveUnfinishedDialog(activity, cid, session.livePlayObject);
                return;
            }
        }
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("checkGroupLiveBar: code=", code, "; reason=", reason);
    }

    @Override
    public void onProgress(List<LiveSession> data, int progress) {
    }
}
