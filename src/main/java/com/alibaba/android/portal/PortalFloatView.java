/*
 * Shows a floating entry as a small draggable ball window and, on demand, a full-screen list
 * window, both added directly through the WindowManager. displayState switches between the two:
 * showFloatList adds the list and runs an expand animation, and the end of a collapse in
 * animateTransition puts the ball back (or removes it when no items remain) and removes the list.
 * animationValue carries the current 0-to-1 progress so updateItems can redraw the list
 * mid-animation. The ball's position lives in ballLayoutParams, which TouchDragListener edits
 * while dragging and which is first seeded from a saved "x:y" preference.
 */
package com.alibaba.android.portal;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.GaeaConfigKey;
import com.alibaba.android.dingtalkbase.floatwindow.FloatWindowUtil;

import java.util.List;

import unnamed.ActivityUtils;
import unnamed.CollectionUtils;
import unnamed.DeviceUtil;
import unnamed.PortalBallView;
import unnamed.PortalItem;
import unnamed.PortalListView;
import unnamed.PreferenceHelper;
import unnamed.R;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.TrackLogger;

/**
 * desc: 任务岛浮动入口
 */
public class PortalFloatView {
    /**
     * Set while a transition animator runs; animateTransition and showFloatList ignore new
     * requests until onAnimationEnd clears it.
     */
    private boolean animating = false;
    /**
     * Last progress from the transition animator, 0 fully collapsed and 1 fully expanded;
     * reapplied by updateItems after a refresh.
     */
    float animationValue = 0;

    public static final int DISPLAY_STATE_SHOW_BALL = 1;
    public static final int DISPLAY_STATE_SHOW_LIST = 2;

    /**
     * Starts in ball state; showFloatList moves it to list state and the end of a collapse moves
     * it back.
     */
    public int displayState = DISPLAY_STATE_SHOW_BALL;
    public List<PortalItem> portalItems;
    public final Context context;
    public final WindowManager windowManager;
    PortalBallView ballView;

    /**
     * Created on the first createBallView and never cleared, so after a detach and reattach the
     * ball reappears at its last position instead of rereading the saved preference.
     */
    WindowManager.LayoutParams ballLayoutParams = null;
    private WindowManager.LayoutParams listLayoutParams = null;

    PortalListView listView;

    /**
     * Replaces the item list and refreshes the ball's badge count. Only while the list is shown,
     * it either collapses the list when the new list is empty or updates its title and adapter.
     */
    public final void updateItems(List<PortalItem> items) {
        portalItems = items;
        if (ballView != null) {
            // 刷新角标
            ballView.updateBadge(CollectionUtils.size(portalItems));
        }
        if (displayState == DISPLAY_STATE_SHOW_LIST && listView != null) {
            int itemSize = CollectionUtils.size(portalItems);
            // 数据为0，则直接关闭
            if (itemSize == 0) {
                // If a transition is already running this call is ignored; otherwise the collapse
                // end handler also removes the ball, because portalItems is now empty.
                animateTransition(false, false, false);
                return;
            }
            // With 3 items the title reads as the portal string followed by "(3)".
            listView.setTitle(StringUtils.concat(context.getResources().getString(R.string.multitask_portal),
                    "(", itemSize, ")"));
            listView.getPortalAdapter().setItems(items);
            // 动画过程中，刷新只后需要重置动画
            listView.refresh();
            // For example, at 0.4 midway through the 500 ms expand, the refreshed list is put
            // straight back at 0.4.
            listView.updateAnimation(animationValue);
        }
    }

    public BroadcastReceiver broadcastReceiver = null;

    /**
     * The WindowManager and context are fixed for the life of this object.
     */
    public PortalFloatView(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.context = context;
    }

    /**
     * Builds the ball view and its window parameters only when no ball exists; otherwise it just
     * returns the existing view with a refreshed badge. The start position comes from the saved
     * "x:y" preference, or from the content size minus 80dp and 200dp when nothing is saved.
     */
    private View createBallView() {
        if (ballView == null) {
            ballView = new PortalBallView(context, this);
            if (ballLayoutParams == null) {
                ballLayoutParams = new WindowManager.LayoutParams();
                ballLayoutParams.type = FloatWindowUtil.getWindowType();
                ballLayoutParams.format = PixelFormat.TRANSLUCENT;
                ballLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                ballLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                ballLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager
                        .LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                ballLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

                // If parsing fails, the key is removed and any coordinate not yet parsed keeps
                // these values, 0 and 200 px.
                int[] position = new int[]{0, 200};
                String location = PreferenceHelper.getString("portal_float_window_location");
                if (!TextUtils.isEmpty(location)) {
                    String[] split = location.split(":");
                    try {
                        position[0] = Integer.parseInt(split[0]);
                        position[1] = Integer.parseInt(split[1]);
                    } catch (NumberFormatException ex) {
                        TrackLogger.logError(ex, "readLocation");
                        PreferenceHelper.remove("portal_float_window_location");
                    }
                } else {
                    // 默认位置，距右边80dp，距下边200dp
                    getContentSize(position);
                    // Example: with a 1080x2130 content area, if 80dp converts to 240 px and 200dp
                    // to 600 px, the ball starts at x 840 and y 1530.
                    position[0] = position[0] - ActivityUtils.dipToPx(context, 80);
                    position[1] = position[1] - ActivityUtils.dipToPx(context, 200);
                }
                ballLayoutParams.x = position[0];
                ballLayoutParams.y = position[1];
            }
            final View view = ballView.getView();
            if (view != null) {
                int[] size = new int[2];
                getContentSize(size);
                // The posted snap moves the start position onto the nearest side edge once the
                // view has been measured, e.g. x 840 with a 150 px ball on a 1080 px width becomes
                // 930.
                snapToEdge(view, size[0], size[1]);
                // The drag listener is installed only on a newly created ball.
                view.setOnTouchListener(new TouchDragListener(this, view));
            }
        }
        View view = ballView.getView();
        ballView.updateBadge(CollectionUtils.size(portalItems));
        return view;
    }

    /**
     * Reuses listView and listLayoutParams when they exist. The list window fills the screen and,
     * unlike the ball, is not marked not-focusable. Items are reloaded into the adapter on every
     * call.
     */
    private View createListView() {
        if (listView == null) {
            listView = new PortalListView(context, this);
        }
        View view = listView.getFloatList();
        if (listLayoutParams == null) {
            listLayoutParams = new WindowManager.LayoutParams();
            listLayoutParams.type = FloatWindowUtil.getWindowType();
            listLayoutParams.format = PixelFormat.TRANSLUCENT;
            listLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            listLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

            listLayoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            listLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        }
        listView.getPortalAdapter().setItems(portalItems);
        return view;
    }

    /**
     * Collapses only while the list is shown. With animate false it still goes through
     * animateTransition, using a 1 ms animator, so the same end handler swaps the windows.
     */
    public final void hideFloatList(boolean animate) {
        // 关闭列表需要清理
        if (listView != null && displayState == DISPLAY_STATE_SHOW_LIST) {
            animateTransition(false, false, !animate);
        }
    }

    /**
     * Runs a 0 to 1 (expand) or 1 to 0 (collapse) animator and feeds each value to the list; calls
     * made while another transition runs are dropped. Only the end of a collapse changes windows:
     * it returns to ball state, re-adds or removes the ball depending on whether items remain,
     * removes the list, and restores the ball's shadow background and content.
     */
    private void animateTransition(final boolean isExpand, boolean loadResume, boolean disableAnimate) {
        if (animating) {
            // animating
        } else {
            // Skipped entirely when there is no list and this configuration switch is on.
            if (listView == null && GaeaConfigInterface.getInstance().getBoolean(GaeaConfigKey.TRACK_PORTAL_ENABLE_V3, false)) {
                return;
            }
            animating = true;
            if (loadResume) {
                listView.refresh();
            }
            ValueAnimator valueAnimator = isExpand ? ValueAnimator.ofFloat(0, 1) : ValueAnimator
                    .ofFloat(1, 0);
            if (disableAnimate) {
                // A 1 ms duration, instead of skipping the animator, keeps onAnimationEnd as the
                // single place where the collapse cleanup happens.
                valueAnimator.setDuration(1);
            } else {
                valueAnimator.setDuration(500);
            }
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    animationValue = (Float) animation.getAnimatedValue();
                    if (listView != null) {
                        listView.updateAnimation(animationValue);
                    }
                }
            });
            valueAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public final void onAnimationStart(Animator animation) {
                }

                @Override
                public final void onAnimationEnd(Animator animation) {
                    animating = false;
                    if (!isExpand) {
                        displayState = PortalFloatView.DISPLAY_STATE_SHOW_BALL;
                        if (!CollectionUtils.isEmpty(portalItems)) {
                            // If the ball is still attached, this only reruns onAttached and
                            // refreshDisplay.
                            attachFloatBall();
                        } else {
                            detachFloatBall();
                        }
                        detachFloatList();
                        if (ballView != null) {
                            if (ballView.backgroundView != null) {
                                ballView.backgroundView.setBackgroundResource(R.drawable.portal_bg_shadow);
                            }
                            if (ballView.contentView != null) {
                                ballView.contentView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public final void onAnimationCancel(Animator animation) {
                }

                @Override
                public final void onAnimationRepeat(Animator animation) {
                }
            });
            valueAnimator.start();
        }
    }

    /**
     * Adds the list window only if none exists. createListView is evaluated before
     * listLayoutParams in the argument list, so the params are already non-null when addView reads
     * them. On failure listView is cleared, which showFloatList treats as a failed attach.
     */
    public final void attachFloatList() {
        if (listView == null) {
            try {
                windowManager.addView(createListView(), listLayoutParams);
            } catch (Exception e) {
                TrackLogger.logError(e, "PortalBallView.attachFloatList");
                listView = null;
            }
        }
    }

    /**
     * Same pattern for the ball. A failed add also drops the saved location, so the next attempt
     * starts from the default position. onAttached and refreshDisplay run both for a new ball and
     * for one already attached.
     */
    public final void attachFloatBall() {
        if (ballView == null) {
            try {
                windowManager.addView(createBallView(), ballLayoutParams);
            } catch (Exception e) {
                TrackLogger.logError(e, "PortalBallView.attachFloatBall");
                PreferenceHelper.remove("portal_float_window_location");
                ballView = null;
            }
        }
        if (ballView != null) {
            ballView.onAttached();
            ballView.refreshDisplay();
        }
    }

    /**
     * Removal errors are only logged; the reference is always cleared so the next attach builds a
     * new view.
     */
    public final void detachFloatList() {
        if (listView != null) {
            try {
                windowManager.removeView(listView.getFloatList());
            } catch (Exception e) {
                TrackLogger.logError(e, "PortalBallView.detachFloatList");
            }
            listView = null;
        }
    }

    /**
     * Ball counterpart of detachFloatList; ballLayoutParams survive, so the position is kept.
     */
    public final void detachFloatBall() {
        if (ballView != null) {
            try {
                windowManager.removeView(ballView.getView());
            } catch (Exception e) {
                TrackLogger.logError(e, "PortalBallView.detachFloatBall");
            }
            ballView = null;
        }
    }

    /**
     * Opens the list only from ball state, with a ball present and no running animation. The list
     * is drawn at progress 0, and the expand is posted so it starts after the list view is laid
     * out. If the list window could not be added, the state falls back to ball.
     */
    public final void showFloatList() {
        if (animating) {
            return;
        }
        if (ballView != null && displayState == DISPLAY_STATE_SHOW_BALL) {
            displayState = DISPLAY_STATE_SHOW_LIST;
            attachFloatList();
            if (listView != null) {
                listView.refresh();
                listView.updateAnimation(0);
                listView.getFloatList().post(new Runnable() {
                    @Override
                    public final void run() {
                        animateTransition(true, true, false);
                    }
                });
            } else {
                displayState = DISPLAY_STATE_SHOW_BALL;
            }
        }
    }

    /**
     * Writes the usable width and height in pixels into size[0] and size[1], leaving the array
     * untouched when there is no WindowManager. It takes the full display size and subtracts the
     * status bar height. It then subtracts the navigation bar from the height in portrait or on
     * tablets, or from the width in landscape.
     */
    public final void getContentSize(int[] size) {
        if (windowManager == null) {
            return;
        }
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }
        int navigationBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            navigationBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        int statusHeight = 0;
        resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // Portrait example: a 1080x2340 real size with an 80 px status bar and a 130 px navigation
        // bar gives 1080x2130.
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels - statusHeight;
        if (metrics.widthPixels < metrics.heightPixels || ScreenUtils.isTablet()) {
            size[1] -= navigationBarHeight;
        } else {
            // 横屏时导航栏在侧边，从宽度中扣除
            Point point = new Point();
            display.getSize(point);
            size[0] -= navigationBarHeight;
            // The width is also capped at the width that getSize reports.
            size[0] = Math.min(size[0], point.x);
        }
        // Diagnostic logging only; size is not changed below.
        if (DeviceUtil.isPad()) {
            TrackLogger.log("track", String.format(
                    "getContentSize:size0=%s,size1=%s,widthPixels=%s,heightPixels=%s,statusBarHeight=%s,navigationBarHeight=%s,isPad=%s",
                    size[0],
                    size[1],
                    metrics.widthPixels,
                    metrics.heightPixels,
                    statusHeight,
                    navigationBarHeight,
                    ScreenUtils.isTablet()));

            Point point = new Point();
            display.getSize(point);
            TrackLogger.log("track", String.format("getContentSize:point_x=%s,point_y=%s", point.x, point.y));
            display.getRealSize(point);
            TrackLogger.log(
                    "track", String.format("getContentSize2:point_x=%s,point_y=%s", point.x, point.y));
        }
    }

    /**
     * Posted so that the measured width and height are valid. It moves x to 0 or to screenWidth
     * minus the ball width, depending on which side the ball's centre falls, and clamps y into
     * 0..screenHeight minus the ball height. A centre exactly on the midline goes right.
     */
    private void snapToEdge(final View view, final int screenWidth, final int screenHeight) {

        view.post(new Runnable() {
            @Override
            public final void run() {
                if (ballLayoutParams.x + view.getMeasuredWidth() / 2 >= screenWidth / 2) {
                    ballLayoutParams.x = screenWidth - view.getMeasuredWidth();
                } else {
                    ballLayoutParams.x = 0;
                }

                if (ballLayoutParams.y <= 0) {
                    ballLayoutParams.y = 0;
                } else if (ballLayoutParams.y > screenHeight - view.getMeasuredHeight()) {
                    ballLayoutParams.y = screenHeight - view.getMeasuredHeight();
                }
                try {
                    if (ballView != null) {
                        windowManager.updateViewLayout(ballView.getView(), ballLayoutParams);
                    }
                } catch (Exception e) {
                    TrackLogger.logError(e, "updateViewLayout");
                }
            }
        });
    }

    /**
     * Copies the ball's current x and y, leaving the array as given if no ball was ever created.
     */
    public final void getLayoutPosition(int[] position) {
        if (ballLayoutParams != null) {
            position[0] = ballLayoutParams.x;
            position[1] = ballLayoutParams.y;
        }
    }
}
