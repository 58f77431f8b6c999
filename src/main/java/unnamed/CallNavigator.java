package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.mozisdk.ConfEngine;
import com.alibaba.android.mozisdk.conf.ConfType;
import com.alibaba.android.teleconf.data.VoipCallParams;
import com.alibaba.android.teleconf.mozi.activity.CreateConfIntent;
import com.alibaba.android.teleconf.mozi.activity.TeleVideoConfActivity;
import com.alibaba.android.teleconf.mozi.template.UiTemplate;
import com.alibaba.android.teleconf.operation.RequestType;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;

import java.util.ArrayList;
import java.util.List;

/** Starts one-to-one calls on the meeting page, after checking that no call goes on. */
public final class CallNavigator {

    private static final CallNavigator INSTANCE = new CallNavigator();

    public static CallNavigator getInstance() {
        return INSTANCE;
    }

    private CallNavigator() {
    }

    /** A video call is a video talk; a voice call is a conference of biz type "audio_talk". */
    public void createACall(Context context, UserIdentityObject otherUser, String calledBiz, boolean videoCall,
                            TelBizNumInfo telBizNumInfo, String extensionInfo) {
        if (context == null || otherUser == null || isCallingCheck(context, RequestType.REQUEST_CONF_VIDEO, null)) {
            return;
        }
        CreateConfIntent intent = new CreateConfIntent();
        intent.confType = videoCall ? ConfType.VideoTalk.name() : ConfType.VideoConf.name();
        intent.bizType = videoCall ? calledBiz : "audio_talk";
        intent.extInfo = extensionInfo;
        intent.calleeList = new ArrayList<Long>();
        intent.calleeList.add(otherUser.uid);
        TeleVideoConfActivity.startCreate(context, intent);
    }

    /** True (and the user is told) when a session already goes on. */
    public boolean isCallingCheck(Context context, RequestType requestType, List<UserIdentityObject> defaultSelectedUser) {
        if (!ConfStateChecker.isBusy(ConfEngine.getInstance().getCurrentSession())) {
            return false;
        }
        ActivityUtils.showToast(UiTemplate.from(ConfEngine.getInstance().getCurrentSession())
                .getString(UiTemplate.UiTemplateKey.STRING_CONF_BUSY_TIPS));
        return true;
    }

    /** A business call rings one callee, as a voice call. */
    public void createBizCall(Context context, long calleeUid, TelBizNumInfo option, VoipCallParams bizCallParams) {
        UserIdentityObject callee = new UserIdentityObject();
        callee.uid = calleeUid;
        createACall(context, callee, null, false, option, null);
    }
}
