/*
 * Callback of a live-detail request. On success it builds a bundle for the conversation picker
 * from the stored uuid and share flag plus the detail's title and cover, then opens the picker. On
 * failure it logs and toasts the reason, and progress is ignored.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.dingtalk.live.idl.models.GetForecastDetailRspModel;
import com.alibaba.android.dingtalk.live.idl.models.OpenLiveDetailModel;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.wukong.Callback;

/**
 * With the detail of a uniform live, lets the user pick the conversations to share it to; the
 * picker gets the live's uuid, title and cover, and whether its link may be shared.
 */
public final class ShareUniformLiveCallback implements Callback<GetForecastDetailRspModel> {
    final Activity activity;
    final String liveUuid;
    final boolean allowLinkShare;

    public ShareUniformLiveCallback(Activity activity, String liveUuid, boolean allowLinkShare) {
        this.activity = activity;
        this.liveUuid = liveUuid;
        this.allowLinkShare = allowLinkShare;
    }

    @Override
    public void onSuccess(GetForecastDetailRspModel result) {
        // The answer can come after the user has left the page; an inactive activity gets no
        // picker.
        if (!ActivityUtils.isActive(activity)) {
            return;
        }
        // A null result or detail still opens the picker, with a null title and cover.
        OpenLiveDetailModel detail = result == null ? null : result.openLiveDetailModel;
        Bundle bundle = new Bundle();
        bundle.putString("activity_identify", "share_uniform_live");
        bundle.putString("liveUuid", liveUuid);
        bundle.putString("title", detail == null ? null : detail.title);
        bundle.putString("coverUrl", detail == null ? null : detail.coverUrl);
        bundle.putBoolean("allow_link_share", allowLinkShare);
        IMInterface.getInstance().chooseConversations(activity, bundle);
    }

    @Override
    public void onException(String code, String reason) {
        LiveLogger.log("handleShareUniformLive: code=", code, "; reason=", reason);
        // The reason text is toasted as given; unlike onSuccess, no activity check is made first.
        ToastUtils.show(reason, null, 0);
    }

    @Override
    public void onProgress(GetForecastDetailRspModel data, int progress) {
    }
}
