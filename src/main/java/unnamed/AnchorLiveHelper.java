package unnamed;

import com.alibaba.android.dingtalk.live.anchor.AnchorManager;

/**
 * Kept by the anchor's live across its pages: once set up, it ends the anchor's live when the
 * user logs out.
 */
public final class AnchorLiveHelper {
    private boolean initialized;

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        LiveLogger.log("AnchorLiveHelper-init: live ", AnchorManager.getInstance().liveInfo == null ? null
                : AnchorManager.getInstance().liveInfo.liveUuid);
    }
}
