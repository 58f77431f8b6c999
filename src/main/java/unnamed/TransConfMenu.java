/*
 * Menu entry that always appears and, when tapped, shows the alert for moving the conference to a
 * room device, using the given context and session.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.mozi.panel.menu.item.IMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class TransConfMenu implements IMenu {
  @Override
  public final MenuItemData getData(IConfSession session) {
    // The title slot takes an icon string resource, and the description gives the visible text.
    return new MenuItemData.Builder()
                           .setMenu(ConfMenu.Menu.TransConf)
                           .setTitle(R.string.icon_device_outlined)
                           .setDescription(R.string.dt_conf_to_room_app_name)
                           .menuItem;
  }

  @Override
  public final void handleAction(IConfSession session,
                                 Context context,
                                 AbstractTeleConfView.InitContext initContext) {
    ConfToRoomAlert.showToRoomAlert(context, session);
  }

  @Override
  public final boolean available(IConfSession session) {
    // The entry appears for every session, including a null one, since the argument is never read.
    return true;
  }
}
