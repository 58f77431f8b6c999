package unnamed;

import android.os.Bundle;

import com.alibaba.android.dingtalk.extension.event.EventReceiver;

/**
 * "mic_open_limit": too many microphones are on, so the user's stays off; the user is told.
 */
public final class MicOpenLimitHandler implements EventReceiver {

    @Override
    public void onEvent(String event, Bundle extra) {
        NotifyManager.getInstance().commonNotify(R.string.dt_conf_mozi_mic_open_limit_join_tips);
    }
}
