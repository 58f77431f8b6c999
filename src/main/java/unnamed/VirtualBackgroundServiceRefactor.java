package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The virtual background service for a media client in its own process.
 */
public class VirtualBackgroundServiceRefactor extends VirtualBackgroundServiceImpl {
    public VirtualBackgroundServiceRefactor() {
    }

    public VirtualBackgroundServiceRefactor(IConfSession session, Context context) {
        super(session, context);
    }
}
