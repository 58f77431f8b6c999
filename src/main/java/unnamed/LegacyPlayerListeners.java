package unnamed;

import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;

/**
 * The listener set of players without the widget switch: the same steps, except that an error
 * also counts as the end of playing, as the old players reported it.
 */
public class LegacyPlayerListeners extends VideoKitPlayerListeners {
    @Override
    public void onMediaError(IMediaPlayer player, int what, int extra) {
        super.onMediaError(player, what, extra);
        onMediaComplete(player);
    }
}
