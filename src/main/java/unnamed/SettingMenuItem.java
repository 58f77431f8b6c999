/*
 * Adds an always-available settings entry whose tap opens the running-conference more-settings
 * panel through its Launcher.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningMoreSettingContainerFragment;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class SettingMenuItem extends AbstractConfMenuItem {

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return true;
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Setting).setTitle(ResourceIds3.StringIds.TL_settings_24).setDescription(ResourceIds3.StringIds.dt_conference_setting).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, Context context, AbstractTeleConfView.InitContext initContext) {
        // Only the fragment manager from initContext is used; the session and context parameters
        // are ignored and the second argument is null.
        MoziVideoConfRunningMoreSettingContainerFragment.Launcher.showSettings(initContext.fragmentManager, null);
    }
}
