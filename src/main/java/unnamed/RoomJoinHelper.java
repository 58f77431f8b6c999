package unnamed;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.android.teleconf.sdk.idl.model.JoinRoomByServerCodeParam;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeResult;
import com.alibaba.android.teleconf.sdk.idl.service.ServerCodeIService;

/**
 * Moves the meeting to a room device: the room that shows the code is asked to join the meeting.
 * Once it has, this phone's microphone and sound are turned off (the room takes them over) and
 * the room page closes; a failure is told.
 */
public final class RoomJoinHelper {

    private RoomJoinHelper() {
    }

    public static void joinRoom(final Activity activity, final IConfSession session, String code,
                                final QueryRoomByServerCodeResult room) {
        JoinRoomByServerCodeParam param = new JoinRoomByServerCodeParam();
        param.currentCode = code;
        param.conferenceId = session.getConfId();
        ServiceLocator.getService(ServerCodeIService.class).joinRoomByServerCode(param, new RequestCallback<Void>() {
            @Override
            public void onLoadSuccess(Void data) {
                ThreadUtils.runOnMain(() -> {
                    if (session.getState() != IConfSession.ConfState.Ended) {
                        session.toggleMic(false, ConfMember.StateCause.Self);
                        session.enableAudioPlay(false);
                    }
                    if (room != null && room.roomName != null) {
                        ActivityUtils.showToast(room.roomName);
                    }
                    if (activity != null) {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onException(String errorCode, String reason, Throwable cause) {
                ThreadUtils.runOnMain(() -> ActivityUtils.showToast(reason));
            }
        });
    }
}
