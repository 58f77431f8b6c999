package unnamed;

import android.os.Bundle;

import com.alibaba.android.dingtalk.extension.event.EventReceiver;

/**
 * "mic_unmuted": the host opened the user's mic while the user had muted it; the change waits for
 * the user, who is told the host asks to speak.
 */
public final class MicUnmutedHandler implements EventReceiver {

    @Override
    public void onEvent(String event, Bundle extra) {
        NotifyManager.getInstance().commonNotify(R.string.dt_mozi_unmute_authorize_toast);
    }
}
