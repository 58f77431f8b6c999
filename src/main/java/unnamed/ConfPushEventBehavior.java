/*
 * Registers with the global push event dispatcher from setSession until terminate and reacts to
 * room migration pushes. An event of type 9 is cast to a migrate event and logged. For the
 * cluster_migrate type, the migration dialog is shown on the foreground activity with the pushed
 * conference id and execution delay.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEvent;
import com.alibaba.android.mozisdk.mozi.idl.push.ConfPushEventDispatcher;

public final class ConfPushEventBehavior extends ConfBehavior implements ConfPushEventDispatcher.ConfPushEventHandler {
    private IConfSession session;

    @Override
    public final void setSession(IConfSession a) {
        super.setSession(a);
        this.session = a;
        ConfPushEventDispatcher.getInstance().addPushEventHandler(this);
    }

    @Override
    public final void terminate() {
        super.terminate();
        ConfPushEventDispatcher.getInstance().removePushEventHandler(this);
    }

    @Override
    public final void onPushEvent(ConfPushEvent confPushEvent) {
        if (confPushEvent.eventType == 9) {
            ConfLogger.log("ConfPushNotificationBehavior", "on conf migrate event");
            // The cast relies on type 9 carrying a migrate event; any other class would throw
            // here.
            ConfPushEvent.ConfMigrateRoomPushEvent confMigrateRoomPushEvent = (ConfPushEvent.ConfMigrateRoomPushEvent) confPushEvent;
            if (confMigrateRoomPushEvent != null) {
                ConfLogger.log("ConfPushNotificationBehavior", "on conf migrate event confId=" + confMigrateRoomPushEvent.confId + " type=" + confMigrateRoomPushEvent.type + " delay=" + confMigrateRoomPushEvent.execDelay);
                if ("cluster_migrate".equals(confMigrateRoomPushEvent.type)) {
                    MigrateDialogHelper.showMigrateDialog(TeleConfTools.getForegroundActivity(), this.session, confMigrateRoomPushEvent.confId, confMigrateRoomPushEvent.execDelay);
                }
            }
        }
    }
}
