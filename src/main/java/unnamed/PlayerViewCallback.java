package unnamed;

import com.alibaba.android.avbase.scene.ILiveSceneViewController;
import com.alibaba.android.dingtalk.live.player.half.HalfPlayerContract;

/** The host of a live's scene views: switches between them and hears the player go full screen. */
public interface PlayerViewCallback extends HalfPlayerContract.Callback, ILiveSceneViewController {
}
