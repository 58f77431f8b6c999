/*
 * Adds an invite entry, shown when the session has hasConfInfoPFlag or hasConfInfoOFlag; a tap
 * tracks the click and runs the invite-member operation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.operation.ConfInviteMemberOperation;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class InviteMenuItem extends AbstractConfMenuItem {

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return ConfUtils2.hasConfInfoPFlag(idConfSession) || ConfUtils2.hasConfInfoOFlag(idConfSession);
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Invite).setTitle(ResourceIds3.StringIds.TL_person_add_24).setDescription(ResourceIds3.StringIds.conf_txt_invite_user_text).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, Context context, AbstractTeleConfView.InitContext initContext) {
        EventTracker2.trackClick("a21hs.b61281006", "invite", null);
        // The context is cast to Activity unchecked, so this tap expects an activity context;
        // execute gets a null argument.
        new ConfInviteMemberOperation((Activity) context, session).execute(null);
    }
}
