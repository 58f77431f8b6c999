/*
 * Moves the replay's player view out of its current parent and into a FrameLayout that it adds to
 * the WindowManager as a floating window, then takes the window down again. needShowSmallView
 * decides whether to float at all, showSmallView builds the window, showComplete lays a notice
 * over it and destroyFloatingWindow removes it. The window and inSmall fields carry state between
 * these calls.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.live.ui.replay.ReplayManager;
import com.alibaba.android.dingtalk.live.ui.replay.floatwindow.IReplayFloatWindowStrategy;
import com.alibaba.android.dingtalk.videokit.base.IVideoKit;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;

/**
 * Moves the replay's player into a small window over other apps, when the app may draw one and
 * the replay is playing; the window shows "Ended" once the replay completes.
 */
public class ReplayFloatWindowStrategy implements IReplayFloatWindowStrategy {
    /**
     * Null until showSmallView succeeds, and null again after destroyFloatingWindow; showComplete
     * does nothing while it is null.
     */
    private FrameLayout window;
    /**
     * True only between a successful showSmallView and the next destroyFloatingWindow.
     */
    private boolean inSmall;

    @Override
    public boolean needShowSmallView() {
        return FloatWindowUtil.hasFloatWindowPermission() && ReplayManager.InstanceHolder.getInstance().isVideoPlaying();
    }

    @Override
    public void showSmallView() {
        IVideoKit videoKit = ReplayManager.InstanceHolder.getInstance().getVideoKit();
        Context context = AppContextHolder.getInstance().getContext();
        // The permission is checked again here because it can change after needShowSmallView; each
        // refusal leaves window and inSmall unchanged.
        if (videoKit == null || context == null || !FloatWindowUtil.hasFloatWindowPermission()) {
            LiveLogger.log("ReplayFloatWindowStrategy-showSmallView: not allowed");
            return;
        }
        ViewGroup playerView = videoKit.getView();
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the player is detached from its screen first.
        ViewParent parent = playerView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerView);
        }
        window = new FrameLayout(context);
        window.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Width is two fifths of the shorter screen side, and height keeps a 16:9 ratio using
        // integer steps in this order: a 1080-pixel side gives 1080*2/5 = 432 wide and 432*9/16 =
        // 243 high.
        int min = Math.min(ActivityUtils.getScreenWidth(context), ActivityUtils.getScreenHeight(context));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(min * 2 / 5, min * 2 / 5 * 9 / 16,
                FloatWindowUtil.getWindowType(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // FLAG_NOT_FOCUSABLE above lets key input go to what lies behind, and END follows the
        // layout direction, so the window sits bottom-left in right-to-left layouts.
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(window, lp);
        // Set only after addView returns, so a throwing addView leaves it false.
        inSmall = true;
    }

    @Override
    public boolean isInSmall() {
        return inSmall;
    }

    @Override
    public void showComplete() {
        if (window == null) {
            return;
        }
        // Added after the player, so it draws over it; each call adds one more label.
        TextView ended = new TextView(window.getContext());
        ended.setText(R.string.dt_lv_live_ended);
        ended.setGravity(Gravity.CENTER);
        ended.setTextColor(ResourceUtils.getColor(R.color.text_color_white));
        window.addView(ended, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void destroyFloatingWindow() {
        if (window != null) {
            Context context = window.getContext();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).removeView(window);
            // Detaches the player so a screen can add it to its own parent again; inSmall is
            // cleared below even when no window existed.
            window.removeAllViews();
            window = null;
        }
        inSmall = false;
    }
}
