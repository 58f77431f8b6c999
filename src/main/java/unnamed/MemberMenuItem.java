/*
 * Adds the participants entry, always available. A tap tracks the click and then opens either the
 * invite operation or the member management dialog, depending on shouldOpenInvite.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.operation.ConfInviteMemberOperation;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.mozi.v3.conf.running.member.TeleConfManageDialogFragmentV4;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class MemberMenuItem extends AbstractConfMenuItem {

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return true;
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Member).setTitle(ResourceIds3.StringIds.TL_person_24).setDescription(ResourceIds3.StringIds.dt_conf_participants).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, final Context context, AbstractTeleConfView.InitContext initContext) {
        EventTracker2.trackClick("a21hs.b61281006", "managePtsp", null);
        // Invite is chosen only when shouldOpenInvite holds and the context is an Activity;
        // otherwise the manage dialog opens with a null string argument.
        if (ConfUtils.shouldOpenInvite(session) && (context instanceof Activity)) {
            new ConfInviteMemberOperation((Activity) context, session).execute(null);
        } else {
            TeleConfManageDialogFragmentV4.Companion.show(initContext.fragmentManager, (String) null);
        }
    }
}
