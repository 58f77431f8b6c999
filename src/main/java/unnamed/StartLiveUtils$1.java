package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.live.rpc.model.calendar.GetStartLiveInfoRspModel;
import com.alibaba.wukong.Callback;

/** With what a planned live needs to start, starts it in its conversation. */
public final class StartLiveUtils$1 implements Callback<GetStartLiveInfoRspModel> {
    final Activity activity;
    final Bundle bundle;

    public StartLiveUtils$1(Activity activity, Bundle bundle) {
        this.activity = activity;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(GetStartLiveInfoRspModel info) {
        String cid = info == null ? null : info.cid;
        if (info != null && info.ownerOrgId != null) {
            bundle.putString("ownerOrgId", String.valueOf(info.ownerOrgId));
        }
        StartLiveUtils.startLiveByCheckPermission(activity, cid, null, null, null, null, bundle);
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("StartLiveUtils-startUniformLiveByStartLiveInfo: code=", code, "; reason=", reason);
        ToastUtils2.show(reason, null, 0);
    }

    @Override
    public void onProgress(GetStartLiveInfoRspModel data, int progress) {
    }
}
