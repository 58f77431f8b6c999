/*
 * Confirm action of the apply dialog. It marks a request as in flight, stamps lastInviteTime for
 * handlePermission's one-minute check, and sends the speaker permission request with
 * RequestPermissionCallback.
 */
package unnamed;

import java.util.Collections;

final class ApplySpeakRunnable implements Runnable {
    final SpeakerPermissionManager manager;

    ApplySpeakRunnable(SpeakerPermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.requesting.set(true);
        manager.lastInviteTime = System.currentTimeMillis();
        if (manager.permissionService != null) {
            manager.permissionService.requestPermission(Collections.singletonList(SpeakerPermissionManager.DT_CONF_SPEAKER_PERMISSION), new RequestPermissionCallback(this));
        }
    }
}
