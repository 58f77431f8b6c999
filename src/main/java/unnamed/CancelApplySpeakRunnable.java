/*
 * Confirm action of the cancel dialog. It marks a request as in flight and asks the
 * PermissionService to cancel the pending speaker permission request, reporting through
 * CancelPermissionCallback.
 */
package unnamed;

import java.util.Collections;

final class CancelApplySpeakRunnable implements Runnable {

    final SpeakerPermissionManager manager;

    CancelApplySpeakRunnable(SpeakerPermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.requesting.set(true);
        if (manager.permissionService != null) {
            manager.permissionService.cancelRequestPermission(Collections.singletonList(SpeakerPermissionManager.DT_CONF_SPEAKER_PERMISSION), new CancelPermissionCallback(this));
        }
    }
}
