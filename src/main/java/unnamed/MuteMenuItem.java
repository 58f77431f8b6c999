/*
 * Adds the microphone toggle entry, always available. getData mirrors the current mic state, and a
 * tap tracks mute or unmute and then hands the toggle to ConfViewActionHelper.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class MuteMenuItem extends AbstractConfMenuItem {

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return true;
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        // A null session counts as mic closed, giving the unmute description and state 2; an open
        // mic gives the mute texts and state 1.
        boolean isMicOpen = idConfSession != null && idConfSession.isMicOpen();
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Mute).setTitle(isMicOpen ? ResourceIds3.StringIds.TL_mic__24 : ResourceIds3.StringIds.TL_mic2__off_24).setState(isMicOpen ? 1 : 2).setDescription(isMicOpen ? ResourceIds3.StringIds.conf_txt_voip_slience : ResourceIds3.StringIds.dt_mozi_cancel_mute).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, final Context context, AbstractTeleConfView.InitContext initContext) {
        // This read needs a non-null session, unlike getData; the value taken before the toggle
        // decides the label, so an open mic is tracked as muteMyself.
        boolean isMicOpen = session.isMicOpen();
        if (isMicOpen) {
            EventTracker2.trackClick("a21hs.b61281006", "muteMyself", null);
        } else {
            EventTracker2.trackClick("a21hs.b61281006", "unmuteMyself", null);
        }
        DDLog.d("MuteMenu", "MuteMenu click performToggleMic:" + isMicOpen);
        ConfViewActionHelper.toggleSelfMute(session);
    }
}
