package unnamed;

import android.app.Activity;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.webconf.audio.activity.FlashConfActivity;

/** Brings a flash meeting's page back to the front. */
public final class FlashConfManager {

    public static final FlashConfManager INSTANCE = new FlashConfManager();

    private FlashConfManager() {
    }

    /** Opens the page over the foreground activity; without one (app in the background) nothing opens. */
    public void resume(IConfSession session) {
        if (session == null) {
            return;
        }
        Activity top = TeleConfTools.getForegroundActivity();
        if (top != null) {
            FlashConfActivity.start(top);
        }
    }
}
