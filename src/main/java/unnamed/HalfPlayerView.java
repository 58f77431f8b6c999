/*
 * Presents the half-screen layout of a live player. It hides the older half layout, shows the
 * newer one with a title, a status line and a to-full button, and moves the player view into
 * halfContainer at a capped 16:9 height when toHalfScreen is called. A double tap on the half
 * layout or a click on the to-full button goes through switchToFull. That asks sceneController for
 * FULL_NEW when the live scene uses the new full screen, and otherwise for TYPE_PORTRAIT, after a
 * delay if the activity is landscape. The screen state saved into the shared room state at
 * construction is restored by toHalfScreen.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.avbase.plugin.choppyhint.ChoppyHintPlugin;
import com.alibaba.android.avbase.scene.ILiveScene;
import com.alibaba.android.avbase.scene.LiveSceneViewType;
import com.alibaba.android.dingtalk.live.player.half.HalfPlayerContract;
import com.alibaba.android.dingtalk.live.ui.gesture.ScreenRotationController;
import com.alibaba.android.dingtalk.livebase.model.LivePlayObject;
import com.alibaba.android.dingtalkbase.bizframework.presenter.BasePresenter;

public final class HalfPlayerView extends BaseSceneView implements HalfPlayerContract.View, View.OnClickListener {
    private final ViewGroup halfLayout;
    private final ViewGroup halfContainer;
    private final TextView titleView;
    private final TextView statusView;
    private final TextView toFullView;
    /**
     * The same object as the PlayerViewCallback given to the constructor; onScreenFull forwards to
     * it only after hiding the half layout.
     */
    private final HalfPlayerContract.Callback callback;
    /**
     * Starts false and is set only by onScreenHalf; hideHalfView clears it. isOnResume therefore
     * reports false until the first onScreenHalf and after any switch to FULL_NEW or onScreenFull.
     */
    private boolean resumed;

    public HalfPlayerView(Activity activity, PlayerViewCallback callback, View rootView, ViewGroup halfContainer,
                          ILiveScene scene) {
        super(activity, rootView, callback, scene);
        LiveLogger.info("HalfView-HalfView");
        this.callback = callback;
        this.halfContainer = halfContainer;
        halfLayout = rootView.findViewById(LiveResources.id.layout_half_v2);

        // ---- hide old half layout
        View layoutHalf = rootView.findViewById(LiveResources.id.layout_half);
        layoutHalf.setVisibility(View.GONE);

        // The new layout is shown at construction, right after the old one is set to GONE, so only
        // one half layout is visible in rootView.
        halfLayout.setVisibility(View.VISIBLE);
        titleView = halfLayout.findViewById(LiveResources.id.tv_title);
        statusView = halfLayout.findViewById(LiveResources.id.tv_live_status);
        toFullView = halfLayout.findViewById(LiveResources.id.tv_to_full);
        toFullView.setOnClickListener(HalfPlayerView.this);

        // Only double taps are handled here; the listener returns true for them and starts the
        // switch toward full screen.
        GestureDetector gestureDetector = new GestureDetector(hostActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public final boolean onDoubleTap(MotionEvent e) {
                switchToFull();
                return true;
            }
        });
        halfLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                // Returning true consumes every touch on the half layout, so the detector receives
                // the complete event sequence it needs to recognise a double tap.
                return true;
            }
        });
        showToFullButton();

        // Records the screen state current at construction in the shared room state, so that
        // toHalfScreen can reapply it after a full-screen phase has changed it.
        LiveRoomState roomState = LiveEnvironment.Holder.getInstance().getRoomState();
        int screenOrientation = ActivityProvider.getScreenState(hostActivity);
        roomState.halfState.savedScreenState = screenOrientation;
    }


    @Override
    public final LiveSceneViewType getType() {
        return LiveSceneViewType.HALF;
    }

    @Override
    public final View getContainerView() {
        return halfContainer;
    }

    @Override
    public final void refreshData(LivePlayObject model) {
        // A null model leaves the previous title in place.
        if (model == null) {
            return;
        }
        titleView.setText(model.title);
    }

    @Override
    public final void showLoading() {

    }

    @Override
    public final void dismissLoading() {

    }

    @Override
    public final void showError(String err, String code) {

    }

    @Override
    public final void toHalfScreen(final Activity activity, View player) {
        // If any of these is missing, the call only logs and the player stays where it is.
        if (activity == null || player == null || halfContainer == null) {
            LiveLogger.info("HalfView-toHalfScreen: invalid");
            return;
        }
        // A View can have only one parent, and addView on a view that still has one throws
        // IllegalStateException, so the player is detached first.
        ViewParent playerParent = player.getParent();
        if (playerParent instanceof ViewGroup) {
            ((ViewGroup) playerParent).removeView(player);
        }
        int height = ResourceUtils.getDimensionPixelSize(LiveResources.dimen.live_half_player_height);
        int width = ActivityUtils.getScreenWidth((Context) activity);
        // Height is a 16:9 frame of the screen width, capped by the live_half_player_height
        // dimension. For example, a 1080-pixel-wide screen gives 1080*9/16 = 607 in integer math,
        // which is kept unless the dimension is smaller.
        int halfHeight = width * 9 / 16;
        if (halfHeight > height) {
            halfHeight = height;
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, halfHeight);
        halfContainer.addView(player, params);

        Window window = activity.getWindow();
        // 退出全屏
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reapplies the screen state that the constructor saved in the shared room state.
        ActivityProvider.applyScreenState(activity, LiveEnvironment.Holder.getInstance().getRoomState().halfState.savedScreenState);

        // With rotation enabled, the orientation stored in room state is requested. Otherwise
        // portrait is forced when room state demands it or when the launching intent has
        // landscape_from_hw_magic_window set to true. In any other case the requested orientation
        // is left unchanged.
        if (ScreenRotationController.isRotationEnabled()) {
            activity.setRequestedOrientation(LiveEnvironment.Holder.getInstance().getRoomState().requestedOrientation);
        } else {
            if (LiveEnvironment.Holder.getInstance().getRoomState().shouldForcePortrait()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // 从华为 Magic Window 横屏进入时强制竖屏
                if (IntentExtras.getBoolean(activity.getIntent(),
                        "landscape_from_hw_magic_window", false)) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
    }

    @Override
    public final void show() {
        LiveLogger.info("HalfView-show");
        halfLayout.setVisibility(View.VISIBLE);
        showToFullButton();
        // The statusHidden flag in the shared room state decides the status line's visibility each
        // time the layout is shown.
        if (LiveEnvironment.Holder.getInstance().getRoomState().halfState.statusHidden) {
            statusView.setVisibility(View.GONE);
        } else {
            statusView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onSceneViewChanged(LiveSceneViewType type) {
        super.onSceneViewChanged(type);
        // Only a switch to FULL_NEW hides the half layout and clears resumed; other scene types
        // leave it as it is.
        if (type == LiveSceneViewType.FULL_NEW) {
            hideHalfView();
        }
    }

    private void hideHalfView() {
        LiveLogger.info("HalfView-hide");
        halfLayout.setVisibility(View.GONE);
        resumed = false;
    }

    @Override
    public final void updateStatus(String status) {
        // Any status update makes the status line visible again, even when show hid it because of
        // statusHidden.
        if (!statusView.isShown()) {
            statusView.setVisibility(View.VISIBLE);
        }
        statusView.setText(status);
    }

    @Override
    public final void showChoppyHint(int level) {
        super.showChoppyHint(level);
        // The hint is drawn on the half layout only if the plugin host provides a
        // ChoppyHintPlugin; without one, only the base behaviour runs.
        ChoppyHintPlugin plugin = pluginHost.getPlugin(ChoppyHintPlugin.class);
        if (plugin != null) {
            plugin.showHint(halfLayout, PlayerConstants.CHOPPY_HINT_TYPE, level, new ChoppyHintPlugin.IChoppyCallback() {
                @Override
                public final void onChoppy(int currentLevel) {
                    // When the plugin reports level 2 back, handleChoppy is called on the shared
                    // environment; other levels do nothing here.
                    if (currentLevel == 2) {
                        LiveEnvironment.Holder.getInstance().handleChoppy();
                    }
                }
            });
        }
    }

    @Override
    public final void setPresenter(BasePresenter presenter) {

    }

    @Override
    public final void destroy() {
        super.destroy();
        // Cleared after the base destroy, so a later switchToPortrait returns at once.
        hostActivity = null;
        LiveLogger.info("HalfView-destroy");
    }

    @Override
    public final void onScreenHalf() {
        show();
        resumed = true;
    }

    @Override
    public final void onScreenFull(ViewParent playerParent) {
        hideHalfView();
        if (callback != null) {
            callback.onScreenFull(playerParent);
        }
    }

    @Override
    public final void onScreenLockStateChanged(boolean isLock) {

    }

    @Override
    public final boolean isBlockScreenRotation() {
        return true;
    }

    @Override
    public final boolean isOnResume() {
        return resumed;
    }

    @Override
    public final boolean isActive() {
        return ActivityUtils.isAlive(hostActivity);
    }

    @Override
    public final boolean isFullScreenView() {
        return false;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == LiveResources.id.tv_to_full) {
            switchToFull();
        }
    }

    private void switchToFull() {
        ILiveScene scene = LiveEnvironment.Holder.getInstance().getLiveScene();
        // A null scene falls through to the portrait path, the same as a scene without the new
        // full screen.
        if (scene != null && scene.useNewFull()) {
            sceneController.trySwitchSceneViewType(LiveSceneViewType.FULL_NEW);
        } else {
            switchToPortrait();
        }
    }

    private void switchToPortrait() {
        if (hostActivity == null) {
            return;
        }
        // In landscape, the switch is posted to the main thread 400 ms later; otherwise it happens
        // at once.
        if (ActivityProvider.isLandscape(hostActivity)) {
            MainThreadHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    doSwitchToPortrait();
                }
            }, 400L);
        } else {
            doSwitchToPortrait();
        }
    }

    private void doSwitchToPortrait() {
        // The activity is checked again because the delayed path runs 400 ms later, when destroy
        // may already have cleared hostActivity or the activity may have ended.
        if (ActivityUtils.isAlive(hostActivity)) {
            sceneController.trySwitchSceneViewType(LiveSceneViewType.TYPE_PORTRAIT);
        }
    }

    private void showToFullButton() {
        toFullView.setVisibility(View.VISIBLE);
    }
}
