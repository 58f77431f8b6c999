/*
 * available hides the entry when there is no session or the conference is audio only. getData
 * builds the entry's data with the beauty menu id, its title and its description. handleAction
 * records the click first, then opens the beauty page only when the given context is a
 * BeautifyViewContext.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.biz.beautify.BeautifyViewContext;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

/**
 * Entry that opens the beauty page. Audio conferences have no camera, so it is not listed there.
 */
public final class BeautyMenuItem extends AbstractConfMenuItem {

    @Override
    public final boolean available(IConfSession session) {
        return session != null && !ConfUtils.isAudioConf(session);
    }

    @Override
    public final MenuItemData getData(IConfSession session) {
        // The item is read straight from the builder's menuItem field.
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Beauty).setTitle(ResourceIds3.StringIds.TL_beauty_24).setDescription(ResourceIds3.StringIds.dt_conf_beautify).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, Context context, AbstractTeleConfView.InitContext initContext) {
        EventTracker2.trackClick("a21hs.b61281006", "beauty", null);
        // For any other context the click is still tracked, but nothing opens.
        if (context instanceof BeautifyViewContext) {
            ((BeautifyViewContext) context).showBeautifyPage(true, null);
        }
    }
}
