/*
 * Menu entry for the virtual background page. It appears only when the session config enables the
 * feature. Tapping it opens the page through the context when the context supports that, then
 * records a tracking event and a debug log.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.SessionConfig;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.mozi.v3.video.vbackground.IVirtualBackgroundSelect;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class VirtualBgMenu extends AbstractConfMenuItem {
  @Override
  public final boolean available(IConfSession session) {
    // A null session hides the entry, and a present one depends on the session config's virtual
    // background switch.
    return session != null &&
           session.getSessionConfig().getProperty(SessionConfig.GrayKey.IS_VIRTUAL_BACKGROUND_ENABLED);
  }

  @Override
  public final MenuItemData getData(IConfSession session) {
    return new MenuItemData.Builder()
                           .setMenu(ConfMenu.Menu.VirtualBg)
                           .setTitle(R.string.TL_person_virtualbackground_24)
                           .setDescription(R.string.dt_conf_virtual)
                           .menuItem;
  }

  @Override
  public final void handleAction(IConfSession session,
                                 Context context,
                                 AbstractTeleConfView.InitContext initContext) {
    // Contexts that do not implement IVirtualBackgroundSelect open nothing, but the tracking event
    // and log below still run.
    if (context instanceof IVirtualBackgroundSelect) {
      ((IVirtualBackgroundSelect)context).openVirtualBackgroundPage(true, null);
    }
    // The page arguments for the event are built from the session.
    EventTracker2.track("a21hs.b61281006", "setVirtualBackground", EventTracker2.buildPageArgs(session));
    DDLog.d("VirtualBgMenu", "BTN_VIRTUAL_BACKGROUND_ENTER");
  }
}
