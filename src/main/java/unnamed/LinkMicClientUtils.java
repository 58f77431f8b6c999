package unnamed;

import com.alibaba.android.dingtalk.live.ui.mcs.linkmic.ILinkMicClientInterface;
import com.alibaba.android.mcslive.LiveMember;

/** Helpers over a link-mic client. */
public final class LinkMicClientUtils {
    private LinkMicClientUtils() {
    }

    /** The uid of the first other member on the mic, or "" without one. */
    public static String getPeerId(ILinkMicClientInterface client) {
        LiveMember peer = client == null ? null : client.getFirstInLinkMicUser();
        return peer == null || peer.getUid() == null ? "" : peer.getUid();
    }
}
