package unnamed;

import com.alibaba.android.mozisdk.mozi.session.IHeartBeat;

/**
 * A session's large-conference state: whether the conference is a large one, and the heartbeat
 * the session runs.
 */
public class LargeConfService {

    public volatile IHeartBeat heartBeat;
    private volatile boolean largeConf;

    public boolean isLargeConf() {
        return largeConf;
    }

    public void setLargeConf(boolean largeConf) {
        this.largeConf = largeConf;
    }
}
