/*
 * Confirm action of the permit dialog, which opens the microphone through the manager.
 */
package unnamed;

final class InviteSpeakRunnable implements Runnable {

    final SpeakerPermissionManager manager;

    InviteSpeakRunnable(SpeakerPermissionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.openMic();
    }
}
