/*
 * Gives the interaction room callbacks defaults: entering and errors are written to the live log,
 * and the nick and plugin results are ignored. Subclasses override only the events they use.
 */
package unnamed;

import com.alibaba.android.avbase.idl.model.EnterInteractionRoomRspModel;
import com.alibaba.android.avbase.idl.model.ListRoomActivePluginsRspModel;
import com.alibaba.android.avbase.plugin.interaction.IInteractionRoomCallback;

/** An interaction room callback that logs each step; subclasses take the ones they need. */
public class InteractionRoomAdapter implements IInteractionRoomCallback {
    @Override
    public void onEnterRoomSuccess(EnterInteractionRoomRspModel room) {
        // A null room logs null as its id instead of throwing.
        LiveLogger.log("InteractionRoom-entered ", room == null ? null : room.roomId);
    }

    @Override
    public void onGetInteractionNick(String nick) {
    }

    @Override
    public void onGetInteractionPluginInfo(ListRoomActivePluginsRspModel plugins) {
    }

    @Override
    public void onError(String code, String reason, String roomId) {
        // Code, reason and room are joined into one line so a single log entry shows the whole
        // failure.
        LiveLogger.log("InteractionRoom-error code=", code, "; reason=", reason, "; room=", roomId);
    }
}
