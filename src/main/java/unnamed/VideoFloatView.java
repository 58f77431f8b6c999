/*
 * Floating content view that shows one conference member's video above an operate bar. The
 * constructor wires the video view and the operate container to the session and registers this
 * view as the container's visibility listener. Every visibility change then re-runs
 * updateCornerRadius(), which sets the video corners and, in fixed-size mode, the video's bottom
 * margin. show() and hide() pair the video, the operate bar and a local dark-theme receiver that
 * calls FloatManager's show(). Animation-end callbacks toggle the video only in fixed-size mode.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.AbstractFloatContentView;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.IFloatMemberView;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.TeleFloatStyle;
import com.alibaba.android.teleconf.mozi.v3.minimize.floatview.operate.IFloatOperateContainer;

public final class VideoFloatView extends AbstractFloatContentView implements IFloatOperateContainer.VisibleListener {
    private View rootView;
    private BroadcastReceiver themeReceiver;
    private IFloatMemberView videoView;
    private IFloatOperateContainer operateLayout;
    /**
     * Read once per instance. It selects between the sticky and normal corner and background
     * schemes used throughout the class.
     */
    private final boolean fixedSizeLayout = ConferenceFeatureFlags.isFloatWindowEdgeStickyEnabled();

    public VideoFloatView(Context context, IConfSession session, int layoutId) {
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        // The layout passed in must contain views with these ids that implement the member-view
        // and operate-container interfaces; otherwise the casts throw.
        videoView = (IFloatMemberView) rootView.findViewById(ResourceIds.IdResources.video_view);
        videoView.initSession(session);
        videoView.setRoundCorner(true);
        videoView.setDecorViewStyle(0);
        operateLayout = (IFloatOperateContainer) rootView.findViewById(ResourceIds.IdResources.float_operate_layout);
        // The listener is attached before the session is bound, so any visibility change from
        // initConfSession already reaches updateCornerRadius().
        operateLayout.setVisibleListener(this);
        operateLayout.initConfSession(session);
        if (fixedSizeLayout) {
            BottomSheetUtils.setSize((View) videoView, ResourceUtils.getDimensionPixelSize(ResourceIds.DimenResources.conf_float_window_width),
                    ResourceUtils.getDimensionPixelSize(ResourceIds.DimenResources.conf_float_window_height));
            com.alibaba.wireless.security.aopsdk.replace.android.view.View.setBackground(rootView, null);
            operateLayout.setBackground(null);
        }
        // Sets the corners once for the starting visibility; later changes arrive through
        // onVisibleChange().
        updateCornerRadius();
    }

    private void updateCornerRadius() {
        if (fixedSizeLayout) {
            // Fixed-size mode uses the sticky radius on all eight entries, whether or not the
            // operate bar is showing.
            videoView.setRadiusArray(new float[]{Dimens.stickyCornerRadius, Dimens.stickyCornerRadius, Dimens.stickyCornerRadius,
                    Dimens.stickyCornerRadius, Dimens.stickyCornerRadius, Dimens.stickyCornerRadius, Dimens.stickyCornerRadius,
                    Dimens.stickyCornerRadius});
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ((View) videoView).getLayoutParams();
            if (layoutParams != null) {
                // The bottom margin is 0 while the operate bar is visible and floatBottomMargin
                // while it is hidden. The margin is skipped if the video has no layout params yet.
                layoutParams.bottomMargin = operateLayout.isVisible() ? 0 : Dimens.floatBottomMargin;
            }
        } else {
            // In normal mode a visible operate bar zeroes the last four radius entries; a hidden
            // bar gives all eight entries cornerRadius.
            if (operateLayout.isVisible()) {
                videoView.setRadiusArray(
                        new float[]{Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, 0f, 0f, 0f, 0f});
            } else {
                videoView.setRadiusArray(new float[]{Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius,
                        Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius, Dimens.cornerRadius});
            }
        }
    }

    @Override
    public View getContentView(ViewGroup parent) {
        return rootView;
    }

    @Override
    public void show() {
        videoView.show();
        operateLayout.show();
        if (!this.fixedSizeLayout) {
            // Only the app's own dark theme is checked here, not the system one.
            if (ThemeHelper.isDarkTheme()) {
                rootView.setBackgroundResource(ResourceIds.DrawableResources.bg_float_video_conf_v2_dark);
                operateLayout.setBackgroundResource(ResourceIds.DrawableResources.bg_float_operate_dark);
            } else {
                rootView.setBackgroundResource(ResourceIds.DrawableResources.bg_float_video_conf_v2);
                operateLayout.setBackgroundResource(ResourceIds.DrawableResources.bg_float_operate);
            }
        }

        // Drops the receiver from any earlier show() first, so repeated calls keep exactly one
        // registered.
        unregisterThemeReceiver();

        themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.workapp.action.darkthemechange".equals(intent.getAction())) {
                    // A theme change is handled by asking the shared FloatManager to show again.
                    FloatManager.InstanceHolder.INSTANCE.show();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("com.workapp.action.darkthemechange");
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).registerReceiver(themeReceiver, intentFilter);
    }

    @Override
    public void hide() {
        unregisterThemeReceiver();
        // The video is hidden with false here, while the animation path in onAnimationFinish()
        // passes true.
        videoView.hide(false);
        operateLayout.hide();
    }

    private void unregisterThemeReceiver() {
        if (themeReceiver != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).unregisterReceiver(themeReceiver);
            themeReceiver = null;
        }
    }

    @Override
    public TeleFloatStyle getFloatStyle() {
        return TeleFloatStyle.FloatConf;
    }

    @Override
    public void onVisibleChange(boolean visible) {
        // The visible flag is not used; updateCornerRadius() asks the operate bar for its
        // visibility itself.
        updateCornerRadius();
    }

    @Override
    public final boolean isFixedSize() {
        return this.fixedSizeLayout;
    }

    @Override
    public void onAnimationFinish(int type, int state) {
        // Ignored outside fixed-size mode. Otherwise state 1 hides the video with true, and any
        // other state shows it again.
        if (!this.fixedSizeLayout) {
            return;
        }
        if (state == 1) {
            videoView.hide(true);
        } else {
            videoView.show();
        }
    }
}
