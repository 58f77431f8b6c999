package unnamed;

/**
 * The invited device did not answer in time: adding it fails with -1.
 */
public final class VideoConfManager$4 implements Runnable {
    private final VideoConfManager conf;

    public VideoConfManager$4(VideoConfManager conf) {
        this.conf = conf;
    }

    @Override
    public void run() {
        conf.inviteTimeoutFuture = null;
        VideoConfLog.info(VideoConfManager.TAG, "Invite timeout, uid=" + conf.invitedUid);
        if (conf.listener != null) {
            conf.listener.onAddRemoteProjection(-1);
        }
    }
}
