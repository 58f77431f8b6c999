package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ControlService;

/**
 * The host confirmed muting everyone. A checked box keeps members from unmuting themselves: it
 * forces the mute, or with the self-unmute flag in use it turns self-unmute off.
 */
public final class MuteAllConfirmListener implements DialogInterface.OnClickListener {
    private final CheckBox checkBox;
    private final IConfSession session;
    private final boolean muteEveryone;

    public MuteAllConfirmListener(CheckBox checkBox, IConfSession session, boolean muteEveryone) {
        this.checkBox = checkBox;
        this.session = session;
        this.muteEveryone = muteEveryone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ControlService control = session == null ? null : session.getAPI(ControlService.class);
        if (control == null) {
            return;
        }
        boolean keepMuted = checkBox != null && checkBox.isChecked();
        EventTracker2.track(muteEveryone ? "mute_everyone" : "mute_all");
        if (session.getSessionConfig().getProperty(SessionConfig.GrayKey.USE_ENABLE_SELF_UNMUTE_FLAG)) {
            control.enableUnmuteSelf(!keepMuted, null);
            control.muteAll(false, null);
        } else {
            control.muteAll(keepMuted, null);
        }
    }
}
