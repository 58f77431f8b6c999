/*
 * Offers starting a conference live broadcast. Availability needs a global live gray flag, then
 * either the function table or ConfLiveHelper's broadcast switch. A tap is limited to hosts and
 * then goes through the session's ConfLiveManager. The live panel opens at once when the manager
 * is ready, otherwise only after a successful prepare.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.mozi.panel.settings.MoziVideoConfRunningLiveContainerFragment;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class LiveMenuItem extends BizMenuItem {

    @Override
    final ConfBizFunction getBizFunction() {
        return ConfBizFunction.ConfLive;
    }

    @Override
    public final boolean available(IConfSession idConfSession) {
        // This global flag needs no session and is checked before anything session-based.
        if (!SessionGrayFlags.isVideoConfLiveEnabled()) {
            return false;
        }
        if (SessionGrayFlags.isBizFunctionConfigEnabled(idConfSession)) {
            return ConfBizUtils.isFunctionAvailable(idConfSession, ConfBizFunction.ConfLive);
        }
        return ConfLiveHelper.isConfToBroadcastEnabled(idConfSession);
    }

    @Override
    public final MenuItemData getData(IConfSession idConfSession) {
        MenuItemData.Builder description = new MenuItemData.Builder().setMenu(ConfMenu.Menu.Live).setTitle(ResourceIds3.StringIds.TL_live_24).setDescription(ResourceIds3.StringIds.dt_conf_live);
        if (SessionGrayFlags.isBizFunctionConfigEnabled(idConfSession)) {
            applyBizFunctionState(idConfSession, description);
        }
        return description.menuItem;
    }

    @Override
    public final void handleAction(final IConfSession session, final Context context, final AbstractTeleConfView.InitContext initContext) {
        EventTracker2.trackEvent("ClickLive");
        // Non-hosts get a host-only notice; the host check here passes false, unlike the true used
        // by other items.
        if (!ConfUtils2.isHostOf(session, false)) {
            NotifyManager.getInstance().commonStringNotify(context.getString(ResourceIds3.StringIds.dt_conf_live_host_only));
            return;
        }
        ConfLiveManager liveManager = ConfLiveManager.getInstance(session);
        // A null manager means the tap does nothing after tracking.
        if (liveManager != null) {
            if (liveManager.isReady()) {
                MoziVideoConfRunningLiveContainerFragment.Companion.show(initContext.fragmentManager);
            } else {
                // The panel opens only in onSuccess; a failed prepare shows nothing.
                liveManager.prepare(context, new DDCallback() {
                    @Override 
                    public final void onSuccess(Object obj) {
                        MoziVideoConfRunningLiveContainerFragment.Companion.show(initContext.fragmentManager);
                    }

                    @Override 
                    public final void onFail(ErrorInfo2 errorInfo2) {
                    }
                });
            }
        }
    }
}
