/*
 * Adds the security settings entry. It is shown only to a host (isHostOf with true) whose session
 * has hasConfInfoPFlag or hasConfInfoOFlag. A tap opens the safety settings fragment.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.fragment.TeleSafeSettingContainerFragment;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class SafeMenuItem extends AbstractConfMenuItem {

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return ConfUtils2.isHostOf(idConfSession, true) && (ConfUtils2.hasConfInfoPFlag(idConfSession) || ConfUtils2.hasConfInfoOFlag(idConfSession));
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Safe).setTitle(ResourceIds3.StringIds.TL_safe_24).setDescription(ResourceIds3.StringIds.dt_conf_safe).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, Context context, AbstractTeleConfView.InitContext initContext) {
        FragmentManager fragmentManager = initContext.fragmentManager;
        // Without a fragment manager the tap shows nothing; the tag passed to show identifies the
        // fragment within that manager.
        if (fragmentManager != null) {
            new TeleSafeSettingContainerFragment().show(fragmentManager, "TeleSafeSettingContainerFragment");
        }
    }
}
