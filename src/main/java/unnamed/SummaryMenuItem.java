/*
 * Adds a meeting summary entry, controlled only by a global feature flag. A tap asks
 * FlashMinutesDocUrlProvider for the summary document URL of the conference id. When the URL
 * arrives, it opens in the common web view; a missing URL or an error is only logged.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.panel.menu.ConfMenu;
import com.alibaba.android.teleconf.widget.AbstractTeleConfView;
import com.alibaba.dingtalk.flashminiutesinterface.IFlashMinutesConfDocInfo;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;

public final class SummaryMenuItem extends AbstractConfMenuItem {

    @Override 
    public final boolean available(IConfSession idConfSession) {
        return ConferenceFeatureFlags.isConfSummaryEntryEnabled();
    }

    @Override 
    public final MenuItemData getData(IConfSession idConfSession) {
        return new MenuItemData.Builder().setMenu(ConfMenu.Menu.Summary).setTitle(ResourceIds3.StringIds.TL_flash_meeting_24).setDescription(ResourceIds3.StringIds.dt_flash_minutes_conf_summary).menuItem;
    }

    @Override
    public final void handleAction(IConfSession session, final Context context, AbstractTeleConfView.InitContext initContext) {
        // The lookup is asynchronous, so the web view opens later, from the callback, using the
        // captured context.
        new FlashMinutesDocUrlProvider().getConfDocUrl(session.getConfId(), new LoadCallback() {
            @Override
            public final void onLoadSuccess(Object obj) {
                IFlashMinutesConfDocInfo iFlashMinutesConfDocInfo = (IFlashMinutesConfDocInfo) obj;
                // A null result or empty URL is logged and nothing opens.
                if (iFlashMinutesConfDocInfo == null || TextUtils.isEmpty(iFlashMinutesConfDocInfo.getUrl())) {
                    DoraemonLogger.logIfNotEmpty("ConfSummarySettingItemView", "getConfDocUrl url is null");
                    return;
                }
                Bundle bundle = new Bundle();
                // The web view reads its target from the url key of this bundle.
                bundle.putString("url", iFlashMinutesConfDocInfo.getUrl());
                LightAppRuntimeReverseInterface.getInterfaceImpl().navToCommonWebView(context, bundle);
            }

            @Override
            public final void onException(String code, String reason, Throwable cause) {
                // Failures are only logged, with the code and reason joined into one message.
                DoraemonLogger.logIfNotEmpty("ConfSummarySettingItemView", "code:" + code + "reason:" + reason);
            }
        });
    }
}
