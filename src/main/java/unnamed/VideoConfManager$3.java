package unnamed;

/**
 * The conference was not created in time: the projection ends with -1 and a late answer is
 * ignored.
 */
public final class VideoConfManager$3 implements Runnable {
    private final VideoConfManager conf;

    public VideoConfManager$3(VideoConfManager conf) {
        this.conf = conf;
    }

    @Override
    public void run() {
        conf.createTimedOut = true;
        conf.createTimeoutFuture = null;
        VideoConfLog.info(VideoConfManager.TAG, "Create video conf timeout");
        conf.notifyFinish(-1);
    }
}
