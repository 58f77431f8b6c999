/*
 * Drives a camera-switch button. decorateView keeps the view and sets its icon-font glyph, and
 * bindLogic sets its visibility and installs the click handler. A click logs tracking events, then
 * switches the session camera to the opposite facing and stores that facing in the video config
 * preset. bindLogic relies on decorateView having stored the view, since updateVisibility writes
 * to it directly.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.dingtalkbase.iconfont.IconFontTextView;
import com.alibaba.android.teleconf.moban.interfaces.videoconf.TeleVideoConfViewPluginContext;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginCacheType;
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩法右上角显示切换摄像头的按钮的ViewPlugin
 */
@RegisterPlugin(value = "tele_conf_switch_camera_toggle_view_dt_app", cacheType = PluginCacheType.NO_CACHE)
public class SwitchCameraToggle extends TeleViewPlugin {

    private View toggleView;

    @Override
    public boolean bindLogic(View view) {
        updateVisibility(isAudioOnly(), isToggleAllowed());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Logs "0" while the front camera is in use and "1" otherwise, read before the
                // switch.
                params.put("front", isFrontCamera() ? "0" : "1");
                EventTracker2.sendEvent("a21hs.b40418980", "switch_camera", params);

                TeleVideoConfViewPluginContext ctx = (TeleVideoConfViewPluginContext) pluginContext;

                // The page-level event is sent only when the context carries a non-empty page
                // tracking key.
                if (!TextUtils.isEmpty(ctx.pageSpmCnt)) {
                    EventTracker2.sendEvent(ctx.pageSpmCnt, "switchCamera", null);
                }

                if (pluginContext == null) {
                    return;
                }
                if (ctx.activityAction == null) {
                    return;
                }

                TeleVideoConfViewPluginContext.ITeleVideoConfAction action = (TeleVideoConfViewPluginContext.ITeleVideoConfAction) pluginContext.activityAction;
                // Nothing is switched unless the action reports itself active and a video config
                // exists.
                if (action.isActive() && ctx.videoConfig != null) {
                    if (action.getConfSession() != null) {
                        action.getConfSession().switchCamera(!isFrontCamera());
                    }

                    // Runs even when there is no session, so the preset still records the new
                    // facing.
                    ctx.videoConfig.getPreset().setCameraFront(!isFrontCamera());
                }
            }
        });
        return true;
    }

    @Override
    public boolean decorateView(View view) {
        toggleView = view;
        ((IconFontTextView) view).setText(pluginContext.context.getString(TeleConfResources.string.TL_switchcamera_24));
        return true;
    }

    @Override
    public int getLayoutId() {
        return TeleConfResources.layout.fragment_tele_video_right_top_toggle_iconfont_item;
    }

    @Override
    public final void updateVisibility(boolean hidden, boolean allowed) {
        // For example hidden=false and allowed=true gives VISIBLE; every other combination gives
        // GONE.
        toggleView.setVisibility(hidden || !allowed ? View.GONE : View.VISIBLE);
    }
}
