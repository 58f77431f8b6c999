/*
 * Floating content view shown during screen sharing: a description label plus an operate bar bound
 * to the conference session. show() sets backgrounds when not in fixed-size mode and re-registers
 * a local dark-theme broadcast receiver. When the session's gray flag allows it, show() also
 * registers this view as a screencast observer. hide() and unregisterListeners() undo the same
 * registrations, so calls to show() and hide() can repeat without stacking listeners. A theme
 * change, or the screencast ending, hands control back to the shared FloatManager's show().
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.conf.service.ScreencastService;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleFloatStyle;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.operate.FloatOperateLayout;

public final class ScreenShareFloatView extends AbstractFloatContentView implements ScreencastService.ScreencastObserver {
    private View rootView;
    private FloatOperateLayout operateLayout;
    private TextView descView;
    private BroadcastReceiver themeReceiver;
    /**
     * Taken once from the session's gray flag. It gates both adding and removing the screencast
     * observer, so the two always match.
     */
    private final boolean hasScreencast;
    private IConfSession session;
    /**
     * Read once per instance. It chooses between the fixed width and height set up in the
     * constructor and the theme backgrounds set in show().
     */
    private final boolean fixedSizeLayout = ConferenceFeatureFlags.isFloatWindowEdgeStickyEnabled();

    public ScreenShareFloatView(Context context, IConfSession session) {
        rootView = LayoutInflater.from(context).inflate(ResourceIds.LayoutResources.layout_conf_screen_share_float_v4, null);
        operateLayout = (FloatOperateLayout) rootView.findViewById(ResourceIds.IdResources.float_operate_layout);
        operateLayout.initConfSession(session);
        descView = (TextView) rootView.findViewById(ResourceIds.IdResources.screencast_desc);
        hasScreencast = SessionGrayFlags.isLockAllParticipantActionEnabled(session);
        this.session = session;
        // In fixed-size mode the content is sized from the float-window dimensions and both
        // backgrounds are cleared. show() then leaves the backgrounds alone.
        if (fixedSizeLayout) {
            BottomSheetUtils.setSize(rootView.findViewById(ResourceIds.IdResources.content),
                    ResourceUtils.getDimensionPixelSize(ResourceIds.DimenResources.conf_float_window_width),
                    ResourceUtils.getDimensionPixelSize(ResourceIds.DimenResources.conf_float_window_height));
            com.alibaba.wireless.security.aopsdk.replace.android.view.View.setBackground(rootView, null);
            operateLayout.setBackground(null);
        }
        // Any failure while forcing the description text to bold is ignored, so the constructor
        // still finishes.
        try {
            if (descView != null) {
                Paint tp = descView.getPaint();
                if (tp != null) {
                    tp.setFakeBoldText(true); // 强制设置加粗
                }
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public View getContentView(ViewGroup parent) {
        return rootView;
    }

    @Override
    public void show() {
        // The base class show runs first, then the operate bar is shown.
        super.show();
        operateLayout.show();
        if (!this.fixedSizeLayout) {
            // The dark drawables are used if either the app theme or the system theme is dark.
            if (ThemeHelper.isDarkTheme() || ThemeHelper.isSystemDarkTheme()) {
                rootView.setBackgroundResource(ResourceIds.DrawableResources.bg_float_video_conf_v2_dark);
                operateLayout.setBackgroundResource(ResourceIds.DrawableResources.bg_float_operate_dark);
            } else {
                rootView.setBackgroundResource(ResourceIds.DrawableResources.bg_float_video_conf_v2);
                operateLayout.setBackgroundResource(ResourceIds.DrawableResources.bg_float_operate);
            }
        }

        // Drops any receiver and observer from an earlier show() before registering new ones.
        // Without this, a repeated show() would leak the previous receiver and deliver every
        // broadcast twice.
        unregisterListeners();

        themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.workapp.action.darkthemechange".equals(intent.getAction())) {
                    onDarkThemeChanged();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("com.workapp.action.darkthemechange");
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(themeReceiver, intentFilter);

        // Also requires a non-null session; unregisterListeners() checks the same pair of
        // conditions.
        if (hasScreencast && session != null) {
            ScreencastService screencastService = session.getScreencastService();
            if (screencastService != null) {
                screencastService.addScreencastObserver(this);
            }
        }
    }

    @Override
    public void hide() {
        super.hide();
        // Listeners are removed before the operate bar hides, so no theme or screencast callback
        // can arrive during teardown.
        unregisterListeners();
        operateLayout.hide();
    }

    private void unregisterListeners() {
        if (themeReceiver != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(themeReceiver);
            themeReceiver = null;
        }

        // Asks the session for the screencast service again rather than holding on to it, and
        // skips removal if the service is now null.
        if (hasScreencast && session != null) {
            ScreencastService screencastService = session.getScreencastService();
            if (screencastService != null) {
                screencastService.removeScreencastObserver(this);
            }
        }
    }

    @Override
    public TeleFloatStyle getFloatStyle() {
        return TeleFloatStyle.FloatConf;
    }

    /**
     * Static, so it uses no state from this view and only delegates to the FloatManager
     * singleton's show().
     */
    static void onDarkThemeChanged() {
        FloatManager.InstanceHolder.INSTANCE.show();
    }

    @Override
    public final boolean isFixedSize() {
        return this.fixedSizeLayout;
    }

    @Override
    public void onScreencastChange(boolean isScreencast) {
        // Only a change to "not screencasting" triggers FloatManager's show(); a change to
        // screencasting is ignored.
        if (!isScreencast) {
            FloatManager.InstanceHolder.INSTANCE.show();
        }
    }
}
