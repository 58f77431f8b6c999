/*
 * Builds the conference menu entry for switching the video layout. It is offered when either of
 * two scene checks allows a switch, its title follows the layout mode currently saved in settings,
 * and tapping it records a tracking event and opens the layout mode dialog.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.dialog.LayoutModeSwitchDialog;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.mozi.setting.data.TeleSettingKey;
import com.alibaba.android.teleconf.mozi.setting.data.item.LayoutMode;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class LayoutSwitchMenu extends AbstractConfMenuItem {
  @Override
  public final boolean available(IConfSession session) {
    // Either check is enough, so the entry also appears when only the in-room switch is allowed.
    return ConfSceneUtils.canSwitchLayout(session) || ConfSceneUtils.canSwitchLayoutInRoom(session);
  }

  @Override
  public final MenuItemData getData(IConfSession session) {
    // The setting lookup may return null, and then the speaker-top default title is kept.
    PageLayoutModeItem layoutModeItem =
        (PageLayoutModeItem) SettingFactory.getSetting(session, TeleSettingKey.PageLayoutMode);
    int textId = R.string.TL_speaker_top_24;
    if (layoutModeItem != null) {
      // Mode to title: NineGrid gives the gallery text and FourGrid gives the grid text. Any other
      // mode, such as the speaker mode passed in here, falls to default and keeps the title set
      // above.
      switch (layoutModeItem.getLayoutMode(LayoutMode.Speaker)) {
        case NineGrid:
          textId = R.string.TL_gallery_24;
          break;
        case FourGrid:
          textId = R.string.TL_grid_24;
          break;
        default:
          break;
      }
    }
    // The builder's menuItem field is read directly as the built result.
    return new MenuItemData.Builder()
                           .setMenu(ConfMenu.Menu.SwitchLayout)
                           .setTitle(textId)
                           .setDescription(R.string.dt_conf_switch_view_mode)
                           .menuItem;
  }

  @Override
  public final void handleAction(IConfSession session,
                                 Context context,
                                 AbstractTeleConfView.InitContext initContext) {
    // The event is tracked before the dialog opens, so it is recorded even if showing the dialog
    // fails.
    EventTracker2.track("Meetings_Room", "setLayout", null);
    LayoutModeSwitchDialog dialog = new LayoutModeSwitchDialog();
    // The tag lets the fragment manager find this dialog instance later.
    dialog.show(initContext.fragmentManager, "LAYOUT_MODE_SWITCH_DIALOG");
  }

}
