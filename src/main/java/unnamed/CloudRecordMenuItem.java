/*
 * Offers starting and stopping cloud recording. Availability, the shown data and the tap all
 * branch on the session's biz-function config flag. With the flag on, ConfBizUtils decides and
 * applyBizFunctionState adjusts the entry. With it off, a named business-service switch decides.
 * getData and handleAction both read the RecordService's current cloud record status to choose
 * between the start and stop paths.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.record.RecordService;
import com.alibaba.android.mozisdk.utils.DDCallback;
import com.alibaba.android.teleconf.mozi.biz.purchase.ConfBizFunction;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;

public final class CloudRecordMenuItem extends BizMenuItem {

    @Override
    final ConfBizFunction getBizFunction() {
        return ConfBizFunction.CloudRecord;
    }

    @Override 
    public final boolean available(IConfSession idConfSession) {
        // With the config on, the central function table decides; otherwise a null session hides
        // the entry and the enable_conf_to_cloudrecording switch decides.
        if (SessionGrayFlags.isBizFunctionConfigEnabled(idConfSession)) {
            return ConfBizUtils.isFunctionAvailable(idConfSession, ConfBizFunction.CloudRecord);
        }
        return idConfSession != null && idConfSession.getConfBusinessService().isFunctionEnabled("enable_conf_to_cloudrecording");
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        MenuItemData.Builder description = new MenuItemData.Builder().setMenu(ConfMenu.Menu.CloudRecord).setTitle(ResourceIds3.StringIds.TL_record_24).setDescription(ResourceIds3.StringIds.df_conf_cloud_record);
        // Without a RecordService, the default start-record title and description stay in place.
        RecordService recordService = idConfSession.getAPI(RecordService.class);
        if (recordService != null && recordService.getCloudRecordStatus().a == RecordService.CloudRecordState.Recording) {
            // True when the self uid equals the status value compared here; together with the host
            // check it picks the stop text, and otherwise a tip that the host is recording.
            boolean equals = TextUtils.equals(idConfSession.getSelf().getUid(), recordService.getCloudRecordStatus().b);
            description.setTitle(ResourceIds3.StringIds.TL_record_stop_24);
            // Colour is written straight onto the item because the builder has no setter for it.
            description.menuItem.iconColor = ResourceUtils.getColor(ResourceIds3.ColorIds.ui_theme_danger1_color);
            description.setDescription(equals || ConfUtils2.isHostOf(idConfSession, true) ? ResourceIds3.StringIds.df_conf_stop_cloud_record : ResourceIds3.StringIds.dt_mozi_host_recording_screen_tip);
        }
        // Applied after the recording adjustments, on the same builder.
        if (SessionGrayFlags.isBizFunctionConfigEnabled(idConfSession)) {
            applyBizFunctionState(idConfSession, description);
        }
        return description.menuItem;
    }

    @Override
    public final void handleAction(final IConfSession session, final Context context, AbstractTeleConfView.InitContext initContext) {
        // With the config on but the function not enabled, an alert replaces the action; the alert
        // takes the session and context from initContext, not from the parameters.
        if (SessionGrayFlags.isBizFunctionConfigEnabled(session) && !session.getConfBusinessService().isFunctionEnabled(ConfBizFunction.CloudRecord.getKey())) {
            ConfBizUtils.showFunctionAlert(initContext.confSession, initContext.context, ConfBizFunction.CloudRecord);
            return;
        }
        final RecordService recordService = session.getAPI(RecordService.class);
        // No RecordService means the tap does nothing.
        if (recordService != null) {
            // A true result here ends the tap with neither start nor stop.
            if (CloudRecordHelper.checkRecordPermission(recordService, session)) {
                return;
            }
            if (recordService.getCloudRecordStatus().a == RecordService.CloudRecordState.Recording) {
                EventTracker2.trackEvent("endRecord");
                // Stopping needs confirmation: success stops the recording, failure only tracks
                // that recording continues. The context must be an Activity for this cast.
                ConfUtils.showCloudRecordControlDialog((Activity) context, CloudRecordHelper.getCloudRecordControlMessage(recordService, session), new DDCallback<Object>() {
                    @Override 
                    public final void onSuccess(Object obj) {
                        EventTracker2.trackEvent("endCloudRecordConfirm");
                        recordService.stopCloudRecord();
                    }

                    @Override 
                    public final void onFail(ErrorInfo2 errorInfo2) {
                        EventTracker2.trackEvent("continueCloudRecordConfirm");
                    }
                });
                return;
            }
            // When not recording, recording starts right away with no dialog.
            EventTracker2.trackEvent("openCloudRecord");
            recordService.startCloudRecord();
        }
    }
}
