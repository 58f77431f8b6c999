/*
 * Touch handler for the floating ball window: it moves the window with the finger and, on release
 * or cancel, snaps it to the nearest left or right edge with a short animation. Positions are
 * written straight into the owner's ballLayoutParams and pushed with updateViewLayout. The snap
 * target is saved as an "x:y" preference, the same key PortalFloatView reads when it first builds
 * the ball.
 */
package com.alibaba.android.portal;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import unnamed.PreferenceHelper;
import unnamed.StringUtils;
import unnamed.TouchTracker;
import unnamed.TrackLogger;

final class TouchDragListener implements View.OnTouchListener {
    boolean isTouching;
    boolean isLongPress;
    long downTime;
    /**
     * Window position at ACTION_DOWN, reused at release as the start of the snap animation.
     */
    int startX;
    int startY;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN.
     */
    int touchDownX;
    int touchDownY;
    int targetX;
    int targetY;

    final PortalFloatView owner;
    final View anchorView;

    TouchDragListener(PortalFloatView portalFloatView, View view) {
        this.owner = portalFloatView;
        this.anchorView = view;
        isTouching = false;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The new position is the start position plus the finger's travel, e.g. start 840
                // and a 60 px move left gives 780.
                owner.ballLayoutParams.x = startX + (int)(event.getRawX() - touchDownX);
                owner.ballLayoutParams.y = startY + (int)(event.getRawY() - touchDownY);
                try {
                    if (owner.ballView != null) {
                        owner.windowManager.updateViewLayout(owner.ballView.getView(), owner.ballLayoutParams);
                    }
                } catch (Exception e) {
                    TrackLogger.logError(e, "updateViewLayout");
                }
                return true;
            case MotionEvent.ACTION_DOWN:
                isLongPress = false;
                isTouching = true;
                touchDownX = (int)event.getRawX();
                touchDownY = (int)event.getRawY();
                startX = owner.ballLayoutParams.x;
                startY = owner.ballLayoutParams.y;
                downTime = System.currentTimeMillis();
                if (owner.ballView != null) {
                    owner.ballView.onAttached();
                }
                // Returning false lets the view's own touch handling see the press.
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                int[] contentSize = new int[2];
                owner.getContentSize(contentSize);
                int screenWidth = contentSize[0];
                int screenHeight = contentSize[1];
                // Presses held longer than 100 ms count as long presses.
                isLongPress = (System.currentTimeMillis() - downTime) > 100;
                isTouching = false;
                // 进行动画移动到指定位置
                if (owner.ballLayoutParams.x + anchorView.getMeasuredWidth() / 2 >= screenWidth / 2) {
                    targetX = screenWidth - anchorView.getMeasuredWidth();
                } else {
                    targetX = 0;
                }
                if (owner.ballLayoutParams.y < 0) {
                    targetY = 0;
                } else if (owner.ballLayoutParams.y > (screenHeight - anchorView.getMeasuredHeight())) {
                    targetY = screenHeight - anchorView.getMeasuredHeight();
                } else {
                    targetY = owner.ballLayoutParams.y;
                }
                // Example: released at x 300 with a 150 px ball on a 1080 px width, 375 < 540, so
                // targetX is 0 and y is kept if it is in range.
                startX = owner.ballLayoutParams.x;
                startY = owner.ballLayoutParams.y;
                // The duration in ms equals the horizontal distance, so the example slides for 300
                // ms; a ball already on its edge snaps in 0 ms.
                final ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1).setDuration(
                        Math.abs(owner.ballLayoutParams.x - targetX));
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator valueAnima) {
                        float percent = Float.parseFloat(valueAnima.getAnimatedValue().toString());
                        // Linear path from start to target, e.g. at 0.5 the x goes from 300 to
                        // 150.
                        owner.ballLayoutParams.x = (int)(startX - (startX - targetX) * percent);
                        owner.ballLayoutParams.y = (int)(startY - (startY - targetY) * percent);
                        try {
                            if (owner.ballView != null) {
                                owner.windowManager.updateViewLayout(owner.ballView.getView(), owner.ballLayoutParams);
                            }
                        } catch (Exception e) {
                            TrackLogger.logError(e, "updateViewLayout");
                        }
                    }
                });
                // The target, not the current position, is saved, and it is saved before the
                // animation has run.
                PreferenceHelper.putString("portal_float_window_location",
                        StringUtils.join(String.valueOf(targetX), ":", String.valueOf(targetY)));
                TrackLogger.log("track", "PortalBallView.Touch:contentHeight=%s,x=%s,y=%s,finalMoveX=%s,"
                        + "finalMoveY=%s", screenHeight, startX, startY, targetX, targetY);
                valueAnimator.start();
                if (owner.ballView != null) {
                    owner.ballView.refreshDisplay();
                }
                TouchTracker.reportTouch();
                // Returning true consumes the release, so a long press is not also handled as a
                // click by the view; a quicker tap falls through to it.
                return isLongPress;
            default:
                break;
        }
        return false;
    }
}
