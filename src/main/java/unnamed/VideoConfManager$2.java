package unnamed;

import com.alibaba.android.teleconf.sdk.observers.ConfMessageCenter;

/**
 * The previous engine's sync messages for a projection: once the projection is closed the
 * listener takes itself off the message center.
 */
public final class VideoConfManager$2 implements ConfMessageCenter.MessageListener {
    private final VideoConfManager conf;

    public VideoConfManager$2(VideoConfManager conf) {
        this.conf = conf;
    }

    @Override
    public void onMessage(int messageType, Object data) {
        if (conf.closed) {
            ConfMessageCenter.getInstance().removeListener(this);
        }
    }
}
