package unnamed;

import com.alibaba.android.dingtalkim.grouptag.GroupTagUnifyService;
import com.alibaba.android.dingtalkim.imtools.ConversationUtils;
import com.dingtalk.deviceStatus.IUserDeviceStatusChangeListener;
import com.dingtalk.deviceStatus.IUserDeviceStatusInfo;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;

/**
 * The PC-state icon of a single chat's title: shown while the peer has a desktop device online, as
 * the device-status facade answers (its cached statuses at once, then its pushed changes). Only
 * when the PC-state feature is switched on.
 */
public final class PcStateIntercept implements GroupTagUnifyService.PCStateOptIntercept, IUserDeviceStatusChangeListener {
    private final long peerUid;
    private Callback callback;

    public PcStateIntercept(Conversation conversation) {
        peerUid = conversation != null && conversation.type() == Conversation.TYPE_SINGLE
                ? ConversationUtils.getPeerUid(conversation) : 0L;
    }

    @Override
    public boolean isShow() {
        return peerUid > 0 && ImGrayUtil.isPcStateFeatureEnabled();
    }

    @Override
    public void showIntercept(Callback callback) {
        this.callback = callback;
        UserDeviceStatusManager manager = UserDeviceStatusManager.getInstance();
        manager.addUserDeviceStatusChangeListener(peerUid, this);
        onDeviceStatusChange(peerUid, manager.getUserDeviceStatus(peerUid));
    }

    /** A subscribe's answer comes on the facade's request thread: the icon changes on the main thread. */
    @Override
    public void onDeviceStatusChange(long uid, final IUserDeviceStatusInfo info) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Callback callback = PcStateIntercept.this.callback;
                if (callback == null) {
                    return;
                }
                if (info != null && DeviceStatusUtils.hasOnlineDevice(info.getDeviceStatusInfoList())) {
                    callback.showPCState();
                } else {
                    callback.hidePCState();
                }
            }
        });
    }

    /** The title has no view of its own beside the icon. */
    @Override
    public void showView() {
    }

    @Override
    public void hideView() {
    }

    /** The chat closed: its title hears no more changes. */
    public void release() {
        callback = null;
        if (peerUid > 0) {
            UserDeviceStatusManager.getInstance().removeUserDeviceStatusChangeListener(peerUid, this);
        }
    }
}
