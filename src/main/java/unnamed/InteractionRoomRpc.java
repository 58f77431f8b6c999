/*
 * Checks an enter-room request before it reaches the interaction room service from the service
 * manager. A rejected request is reported only through the callback's onException with code "0",
 * and the service is not called.
 */
package unnamed;

import com.alibaba.android.avbase.idl.model.EnterInteractionRoomReqModel;
import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.service.InteractionRoomService;
import com.alibaba.wukong.Callback;

/** Entering an interaction room; a request without a room fails at once. */
public final class InteractionRoomRpc {

    private InteractionRoomRpc() {
    }

    public static void enterRoom(EnterInteractionRoomReqModel req, Callback<EnterInteractionRoomRspModel> callback) {
        // A null request, a null roomId and an empty roomId are rejected alike; an id of spaces is
        // not empty and passes.
        if (req == null || req.roomId == null || req.roomId.isEmpty()) {
            // With no callback, a rejected request just returns silently.
            if (callback != null) {
                callback.onException("0", "invalid params");
            }
            return;
        }
        ServiceManager.getService(InteractionRoomService.class).enterInteractionRoom(req, callback);
    }
}
