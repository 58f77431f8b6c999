package unnamed;

import com.alibaba.android.dingtalk.videokit.base.sdk.IMediaPlayer;

/** Told of a player's status; each step does nothing unless overridden. */
public interface PlayerStatusListener {
    default void onPrepared(IMediaPlayer player) {
    }

    default void onStart(IMediaPlayer player) {
    }

    default void onPause(IMediaPlayer player) {
    }

    default void onCompletion(IMediaPlayer player) {
    }

    default void onError(IMediaPlayer player, int what, int extra) {
    }
}
