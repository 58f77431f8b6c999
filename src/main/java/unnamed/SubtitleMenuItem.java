/*
 * Adds the subtitle entry, shown only while subtitles are open. A tap tracks the click with
 * session arguments. It then either shows an open guide that can lead to a redirect URL, or opens
 * the subtitle control panel.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.biz.subtitle.control.TeleConfSubtitleControlFragment;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class SubtitleMenuItem extends BizMenuItem {

    @Override
    final ConfBizFunction getBizFunction() {
        return ConfBizFunction.Translation;
    }

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return SubtitleUtils.isSubtitleOpen(idConfSession);
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        MenuItemData.Builder description = new MenuItemData.Builder().setMenu(ConfMenu.Menu.Subtitle).setTitle(ResourceIds3.StringIds.TL_subtitle_24).setDescription(ResourceIds3.StringIds.df_conf_subtitle);
        if (SessionGrayFlags.isBizFunctionConfigEnabled(idConfSession)) {
            applyBizFunctionState(idConfSession, description);
        }
        return description.menuItem;
    }

    @Override
    public final void handleAction(final IConfSession session, final Context context, AbstractTeleConfView.InitContext initContext) {
        EventTracker2.trackClick("a21hs.b61281006", "subtitle", EventTracker2.getSessionArgs(session));
        // The guide appears only when the config flag is off and subtitles are unavailable; with
        // the config flag on, the control panel always opens.
        if (!SessionGrayFlags.isBizFunctionConfigEnabled(session) && !SubtitleUtils.isSubtitleAvailable(session)) {
            SubtitleDialogs.showOpenGuide(context, new Runnable() {
                @Override 
                public final void run() {
                    // The redirect URL is read only when the guide's action runs; an empty URL
                    // leaves the guide's action with no effect.
                    String redirectUrl = SubtitleUtils.getRedirectUrl(session);
                    if (!TextUtils.isEmpty(redirectUrl)) {
                        ConfCallLauncher.openUrl(context, redirectUrl, "");
                    }
                }
            });
        } else {
            // Opens the subtitle control panel using the fragment manager from initContext.
            TeleConfSubtitleControlFragment.Companion.show2(initContext.fragmentManager);
        }
    }
}
