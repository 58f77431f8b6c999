/*
 * Offers the group photo feature to hosts. canShowGroupPhoto gates the entry through a gray flag,
 * then either the function table or a business-service switch, then host status and
 * hasConfInfoPFlag. On tap, the session's GroupPhotoManager decides what opens. In the Init state,
 * a loading dialog is shown while the last photo syncs, and the result screen follows in the
 * callback. In any other state, the result screen opens at once.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.biz.groupphoto.GroupPhotoManager;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class GroupPhotoMenuItem extends BizMenuItem {

    @Override
    final ConfBizFunction getBizFunction() {
        return ConfBizFunction.GroupPhoto;
    }

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return canShowGroupPhoto(idConfSession);
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        MenuItemData.Builder description = new MenuItemData.Builder().setMenu(ConfMenu.Menu.GroupPhoto).setTitle(ResourceIds3.StringIds.TL_camera_fill_24).setDescription(ResourceIds3.StringIds.dt_conf_group_photo_title);
        if (SessionGrayFlags.isBizFunctionConfigEnabled(idConfSession)) {
            applyBizFunctionState(idConfSession, description);
        }
        return description.menuItem;
    }

    @Override 
    public final void handleAction(IConfSession session, final Context context, AbstractTeleConfView.InitContext initContext) {
        // The tap uses isFunctionEnabled, a separate check from the isFunctionAvailable used for
        // visibility.
        if (SessionGrayFlags.isBizFunctionConfigEnabled(session) && !ConfBizUtils.isFunctionEnabled(session, ConfBizFunction.GroupPhoto)) {
            ConfBizUtils.showFunctionAlert(session, context, ConfBizFunction.GroupPhoto);
            return;
        }
        final GroupPhotoManager groupPhotoManager = GroupPhotoManager.getInstance(session);
        // No manager for this session means the tap does nothing.
        if (groupPhotoManager == null) {
            return;
        }
        // Only in Init is a sync done first; the loading dialog opened here is closed by
        // showPhotoResult once the sync callback runs.
        if (GroupPhotoManager.State.Init == groupPhotoManager.state) {
            if (context instanceof DingtalkBaseActivity) {
                ((DingtalkBaseActivity) context).showLoadingDialog();
            }
            groupPhotoManager.syncLastGroupPhoto(new Runnable() {
                @Override
                public final void run() {
                    GroupPhotoMenuItem.showPhotoResult(groupPhotoManager, context);
                }
            });
            return;
        }
        showPhotoResult(groupPhotoManager, context);
    }

    private static void showPhotoResult(GroupPhotoManager groupPhotoManager, Context context) {
        // Dismisses on both paths, including the direct one where no dialog was opened here.
        if (context instanceof DingtalkBaseActivity) {
            ((DingtalkBaseActivity) context).dismissLoadingDialog();
        }
        // States are compared by serial: any state at or past Collecting opens the detail page,
        // and earlier ones open the launcher with the manager.
        if (groupPhotoManager.state.getSerial() >= GroupPhotoManager.State.Collecting.getSerial()) {
            GroupPhotoDetailLauncher.launch(context);
        } else {
            GroupPhotoLauncher.show(context, groupPhotoManager);
        }
    }

    public static boolean canShowGroupPhoto(IConfSession idConfSession) {
        // All gates must pass in order; host is tested with isHost(true), and the session is
        // dereferenced without a null check.
        if (!SessionGrayFlags.isGroupPhotoInitiateEnabled(idConfSession)) {
            return false;
        }
        if (SessionGrayFlags.isBizFunctionConfigEnabled(idConfSession)) {
            if (!ConfBizUtils.isFunctionAvailable(idConfSession, ConfBizFunction.GroupPhoto)) {
                return false;
            }
        } else if (!idConfSession.getConfBusinessService().isFunctionEnabled("enable_conf_group_photo")) {
            return false;
        }
        return idConfSession.getSelf().isHost(true) && ConfUtils2.hasConfInfoPFlag(idConfSession);
    }
}
