/*
 * Looks up a meeting room from a typed server code and, on success, hands the room to
 * RoomJoinHelper on the main thread. On failure it shows the server's reason as a toast. Nothing
 * happens without a session.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.RequestCallback;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeParam;
import com.alibaba.android.teleconf.sdk.idl.model.QueryRoomByServerCodeResult;
import com.alibaba.android.teleconf.sdk.idl.service.ServerCodeIService;

/** A typed room code: the room is looked up and, when found, joins the meeting; otherwise the server's reason is told. */
public final class TransDeviceUtils {

    private TransDeviceUtils() {
    }

    public static void transDeviceByCode(final Activity activity, final IConfSession session, final String code) {
        // With no session there is no lookup and no callback, and nothing is shown to the user.
        if (session == null) {
            return;
        }
        QueryRoomByServerCodeParam param = new QueryRoomByServerCodeParam();
        param.currentCode = code;
        ServiceLocator.getService(ServerCodeIService.class).queryRoomByServerCode(param, new RequestCallback<QueryRoomByServerCodeResult>() {
            @Override
            public void onLoadSuccess(QueryRoomByServerCodeResult result) {
                // The result is passed on as it is, together with the original code, to the join
                // step on the main thread, where it may touch the activity's views.
                ThreadUtils.runOnMain(() -> RoomJoinHelper.joinRoom(activity, session, code, result));
            }

            @Override
            public void onException(String errorCode, String reason, Throwable cause) {
                // Only the reason text is shown; the error code and cause are dropped.
                ThreadUtils.runOnMain(() -> ActivityUtils.showToast(reason));
            }
        });
    }
}
