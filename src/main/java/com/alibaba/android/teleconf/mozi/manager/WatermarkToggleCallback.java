/*
 * Handles the result of a watermark toggle: on success it logs and, if the manager's
 * watermarkAllowed flag is true, shows an enabled or disabled tip based on the requested value; on
 * failure it only logs.
 */
package com.alibaba.android.teleconf.mozi.manager;

import com.alibaba.android.mozisdk.utils.DDCallback;

import unnamed.ErrorInfo2;
import unnamed.Logger3;
import unnamed.NotifyManager;
import unnamed.NumberUtils;
import unnamed.ResourceIds3;

final class WatermarkToggleCallback implements DDCallback {
    final WatermarkEventManager manager;
    final boolean enabled;

    WatermarkToggleCallback(
            WatermarkEventManager manager,
            boolean enabled
    ) {
        this.manager = manager;
        this.enabled = enabled;
    }

    @Override
    public void onSuccess(Object o) {
        Logger3.log("WatermarkEventManager", "toggle watermark success");
        // The lazy flag is evaluated here at the latest and cached inside the manager.
        if (NumberUtils.unbox(manager.watermarkAllowed.getValue())) {
            NotifyManager.getInstance().commonNotify(enabled ? ResourceIds3.StringIds.df_conf_watermark_enabled_tips : ResourceIds3.StringIds.df_conf_watermark_disabled_tips);
        }
    }

    @Override
    public void onFail(ErrorInfo2 error) {
        Logger3.log("WatermarkEventManager", "toggle watermark failed: " + error);
    }
}
