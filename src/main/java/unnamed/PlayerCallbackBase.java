package unnamed;

import android.app.Activity;

import com.alibaba.android.dingtalkbase.widgets.voice.VoicePlayer;

/**
 * A voice player listener that belongs to a screen: it tells the screen it serves.
 */
public abstract class PlayerCallbackBase extends VoicePlayer.VoicePlayerListener {
    public abstract Activity getActivity();
}
