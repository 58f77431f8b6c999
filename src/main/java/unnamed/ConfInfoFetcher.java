package unnamed;

import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.mozi.idl.models.MoziConfUserModel;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.dingtalk.telebase.models.MoziConfInfoObject;

/**
 * Asks the conference service about a meeting before joining it: the answer names the meeting and
 * who invites the user.
 */
public final class ConfInfoFetcher {

    private ConfInfoFetcher() {
    }

    /** Answers a MoziConfInfoObject; forPreJoin tells the meeting is about to be shown first. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void fetchJoinConfInfo(final String confId, boolean forPreJoin, final DDCallback callback) {
        ConfEngine.getInstance().getConfUserInfo(confId, new DDCallback<MoziConfUserModel>() {
            @Override
            public void onSuccess(MoziConfUserModel user) {
                MoziConfInfoObject info = new MoziConfInfoObject();
                info.confId = confId;
                info.callerId = user == null ? null : user.userId;
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFail(ErrorInfo2 error) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }
}
