/*
 * Adds the share entry, always available. A tap tracks the click and then, in order, may refuse a
 * non-host when sharing is restricted. It opens the share dialog for tele conf sessions, routes an
 * ongoing screen publish through ScreenShareClickListener, and otherwise opens the share dialog.
 * showShareDialog picks between two dialog types by feature flag.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.ConfMember;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDLog;
import com.alibaba.android.teleconf.mozi.panel.control.IMoziControlFragmentClick;
import com.alibaba.android.teleconf.mozi.panel.control.MoziVideoConfShareTabContainerFragment;
import com.alibaba.android.teleconf.mozi.panel.control.ShareTabBottomDialogFragment;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class ShareMenuItem extends AbstractConfMenuItem {

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return true;
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Share).setTitle(ResourceIds3.StringIds.TL_share_screen_start_24).setDescription(ResourceIds3.StringIds.dt_conf_device_share).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, Context context, AbstractTeleConfView.InitContext initContext) {
        EventTracker2.trackClick("a21hs.b61281006", "share", null);
        // The refusal needs the fix flag, a restricted session, a non-null self, and a self that
        // is not host under isHost(true); if any fails, the next branches decide.
        if (ConferenceFeatureFlags.isShareFromNotHostMemberFixEnabled() && ConfFeatureUtils.isScreenShareRestricted(session) && session.getSelf() != null && !session.getSelf().isHost(true)) {
            NotifyManager.getInstance().commonNotify(ResourceIds3.StringIds.dt_mozi_share_forbidden_tips);
        } else if (ConfUtils.isTeleConfSession(session)) {
            showShareDialog(initContext);
        } else if (session.getSelf() != null && session.getSelf().getPublishState() == ConfMember.PublishState.ScreenPublished) {
            EventTracker2.trackClick("a21hs.b61281006", "shareScreen", null);
            ScreenShareClickListener screenShareClickListener = new ScreenShareClickListener();
            IMoziControlFragmentClick.PluginContext pluginContext = new IMoziControlFragmentClick.PluginContext();
            pluginContext.context = initContext.context;
            pluginContext.fragment = initContext.fragment;
            pluginContext.fragmentManager = initContext.fragmentManager;
            pluginContext.confSession = initContext.confSession;
            screenShareClickListener.setPluginContext(pluginContext);
            screenShareClickListener.onClick(null);
        } else {
            showShareDialog(initContext);
        }
    }

    private static void showShareDialog(final AbstractTeleConfView.InitContext initContext) {
        // No valid activity means no dialog.
        if (!ActivityUtils.isActivityValid(initContext.context)) {
            return;
        }
        // With the flag on, the container fragment is shown without a try block; otherwise the
        // bottom dialog gets initContext and any exception from show is logged.
        if (ConferenceFeatureFlags.isShareDialogFullyShownFixEnabled()) {
            new MoziVideoConfShareTabContainerFragment().show(initContext.fragmentManager, "fragment_tag_share");
            return;
        }
        ShareTabBottomDialogFragment shareTabBottomDialogFragment = new ShareTabBottomDialogFragment();
        shareTabBottomDialogFragment.initContext = initContext;
        try {
            shareTabBottomDialogFragment.show(initContext.fragmentManager, "ShareTabBottomDialogFragment");
        } catch (Exception e) {
            DDLog.a("ShareTab", "showShareDialog fail", e);
        }
    }
}
