/*
 * Lets a floating window be dragged around the screen, reports short taps as clicks, and glides
 * the window to the nearer side edge when a drag ends. onTouchEvent moves layoutParams.x/y by each
 * pointer delta and clamps them to the screen, then pushes them through
 * WindowManager.updateViewLayout. On release it either calls clickListener or starts a 16 ms Timer
 * whose SnapToEdgeTask posts one step at a time to the main thread. layoutParams, snapTask and
 * snapTimer are shared by the touch code and those posted steps, so a new touch stops a running
 * snap.
 */
package com.alibaba.dingtalk.flashminutes.offline.floatwindow.basewindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alibaba.dingtalk.flashminutes.offline.floatwindow.manager.FloatOnClickListener;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityUtils;
import unnamed.MainThreadHandler;

public abstract class AbstractFloatWindow extends FrameLayout {
    public long lastUpdateTime;
    /**
     * Must be supplied through setParams before any touch or updateBounds call; its x and y are
     * the window's top-left position, written by every drag, clamp and snap step.
     */
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    protected float clickDownRawX;
    protected float clickDownRawY;
    protected FloatOnClickListener clickListener;
    protected Context context;
    /**
     * Pointer position at the previous DOWN or MOVE event, so each MOVE adds only the movement
     * since the last event; clickDownRawX/Y, by contrast, stay at the DOWN position for the click
     * test.
     */
    protected float downRawX;
    protected float downRawY;
    /**
     * Set only by updateBounds; they bound x to 0..screenWidth-getWidth() and y to
     * 0..screenHeight-getHeight() and choose the snap edge.
     */
    protected int screenHeight;
    protected int screenWidth;
    /**
     * The snap in progress; its posted steps compare themselves with this field and do nothing
     * once it points elsewhere or is null.
     */
    protected SnapToEdgeTask snapTask;
    protected Timer snapTimer;
    protected BigDecimal touchDownTime;

    public AbstractFloatWindow(Context context) {
        this(context, null);
    }

    public AbstractFloatWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // "window" is the value of Context.WINDOW_SERVICE.
        this.windowManager = (WindowManager) this.context.getSystemService("window");
    }

    public void setParams(WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    protected void updateBounds() {
        this.screenWidth = ActivityUtils.getScreenWidth(this.context);
        this.screenHeight = ActivityUtils.getScreenHeight(this.context);
        // Posted to the view's message queue, so the clamp reads getWidth/getHeight when the
        // posted runnable runs, not at the call.
        post(new Runnable() {
            public final void run() {
                if (AbstractFloatWindow.this.layoutParams.x < 0) {
                    AbstractFloatWindow.this.layoutParams.x = 0;
                }
                if (AbstractFloatWindow.this.layoutParams.x > AbstractFloatWindow.this.screenWidth - AbstractFloatWindow.this.getWidth()) {
                    AbstractFloatWindow.this.layoutParams.x = AbstractFloatWindow.this.screenWidth - AbstractFloatWindow.this.getWidth();
                }
                if (AbstractFloatWindow.this.layoutParams.y < 0) {
                    AbstractFloatWindow.this.layoutParams.y = 0;
                }
                if (AbstractFloatWindow.this.layoutParams.y > AbstractFloatWindow.this.screenHeight - AbstractFloatWindow.this.getHeight()) {
                    AbstractFloatWindow.this.layoutParams.y = AbstractFloatWindow.this.screenHeight - AbstractFloatWindow.this.getHeight();
                }
                // Any exception from updateViewLayout is ignored, so a failed update leaves only
                // the clamped layoutParams.
                if (AbstractFloatWindow.this.windowManager != null) {
                    try {
                        AbstractFloatWindow.this.windowManager.updateViewLayout(AbstractFloatWindow.this, AbstractFloatWindow.this.layoutParams);
                    } catch (Exception unused) {
                    }
                }
            }
        });
    }

    /**
     * getAction is not masked, so any other action falls to the default branch and is consumed
     * without effect.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float rawX = motionEvent.getRawX();
        float rawY = motionEvent.getRawY();
        int action = motionEvent.getAction();
        int i = 0;
        if (action != MotionEvent.ACTION_DOWN) {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    // Example: DOWN at rawX 100 and MOVE to 130 adds 30 to x; downRawX becomes
                    // 130, so a following MOVE to 135 adds only 5.
                    float deltaX = motionEvent.getRawX() - this.downRawX;
                    float deltaY = motionEvent.getRawY() - this.downRawY;
                    this.layoutParams.x = (int) (((float) this.layoutParams.x) + deltaX);
                    this.layoutParams.y = (int) (((float) this.layoutParams.y) + deltaY);
                    this.downRawX = motionEvent.getRawX();
                    this.downRawY = motionEvent.getRawY();
                    // Example: screenWidth 1080 and width 100 keep x within 0..980; the same rule
                    // holds vertically.
                    if (this.layoutParams.x < 0) {
                        this.layoutParams.x = 0;
                    }
                    if (this.layoutParams.x > this.screenWidth - getWidth()) {
                        this.layoutParams.x = this.screenWidth - getWidth();
                    }
                    if (this.layoutParams.y < 0) {
                        this.layoutParams.y = 0;
                    }
                    if (this.layoutParams.y > this.screenHeight - getHeight()) {
                        this.layoutParams.y = this.screenHeight - getHeight();
                    }
                    try {
                        this.windowManager.updateViewLayout(this, this.layoutParams);
                    } catch (Exception unused) {
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    return true;
            }
        } else {
            // A new touch stops any snap: the timer is cancelled and snapTask nulled, so steps
            // already posted by the old task return early.
            if (this.snapTimer != null) {
                this.snapTimer.cancel();
            }
            this.snapTask = null;
            this.downRawX = motionEvent.getRawX();
            this.downRawY = motionEvent.getRawY();
            this.clickDownRawX = motionEvent.getRawX();
            this.clickDownRawY = motionEvent.getRawY();
            this.touchDownTime = BigDecimal.valueOf(System.currentTimeMillis());
            return true;
        }
        // A short press without movement counts as a click; otherwise snap to the nearest edge.
        float distanceX = Math.abs(rawX - this.clickDownRawX);
        float distanceY = Math.abs(rawY - this.clickDownRawY);
        // A click needs both axes to move less than the platform touch slop, e.g. under 8 px each
        // if the slop is 8.
        int scaledTouchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
        if (distanceX < ((float) scaledTouchSlop) && distanceY < ((float) scaledTouchSlop)) {
            i = 1;
        }
        BigDecimal valueOf = BigDecimal.valueOf(System.currentTimeMillis());
        // The tap must also end within 100 ms of DOWN, measured from touchDownTime; a 150 ms tap
        // in place snaps instead of clicking.
        if (i != 0 && Math.abs(valueOf.subtract(this.touchDownTime).floatValue()) < ((float) 100)) {
            if (this.clickListener == null) {
                return false;
            }
            this.clickListener.onClick();
            // After a click false is returned whether or not a listener is set, and no snap is
            // started.
            return false;
        }
        if (this.snapTimer != null) {
            this.snapTimer.cancel();
        }
        // The timer is assigned before the task is built, because SnapToEdgeTask captures
        // snapTimer in its timer field and must cancel this new timer.
        this.snapTimer = new Timer();
        this.snapTask = new SnapToEdgeTask();
        try {
            // No delay and a 16 ms period; each tick runs on the Timer's own thread and only posts
            // the real step to the main thread.
            this.snapTimer.schedule(this.snapTask, 0, 16);
        } catch (Throwable unused2) {
        }
        return true;
    }

    public void setFloatOnClickListener(FloatOnClickListener floatOnClickListener) {
        this.clickListener = floatOnClickListener;
    }

    public void onInitialized() {
    }

    /** Moves the window step by step to the nearest horizontal screen edge. */
    final class SnapToEdgeTask extends TimerTask {
        /**
         * Both are fixed once, from the position at release; stepX is a tenth of the distance
         * measured in the constructor.
         */
        int targetX;
        int stepX;
        /**
         * Captured when the task is built, so the task later cancels the timer that schedules it
         * even if snapTimer is replaced.
         */
        final Timer timer = AbstractFloatWindow.this.snapTimer;

        public SnapToEdgeTask() {
            // The edge is chosen by the window's centre. Example: screenWidth 1080, width 100, x
            // 600 gives centre 650 > 540, so targetX 980 and stepX (1080-600)/10 = 48.
            if (AbstractFloatWindow.this.layoutParams.x + (AbstractFloatWindow.this.getWidth() / 2) > AbstractFloatWindow.this.screenWidth / 2) {
                this.targetX = AbstractFloatWindow.this.screenWidth - AbstractFloatWindow.this.getWidth();
                this.stepX = (AbstractFloatWindow.this.screenWidth - AbstractFloatWindow.this.layoutParams.x) / 10;
                return;
            }
            this.targetX = 0;
            // Example: x 200 gives stepX -20 and about ten steps to 0; any x below 10 gives stepX
            // 0 by integer division.
            this.stepX = -(AbstractFloatWindow.this.layoutParams.x / 10);
        }

        public final void run() {
            // layoutParams is changed and the window updated on the main thread, and only while
            // this task is still the current snap.
            MainThreadHandler.getHandler().post(new Runnable() {
                public final void run() {
                    if (AbstractFloatWindow.this.snapTask != SnapToEdgeTask.this) {
                        return;
                    }
                    // Lands exactly on targetX when the remaining gap is no more than one step, or
                    // at once when stepX is 0, so x never overshoots the edge.
                    if (SnapToEdgeTask.this.stepX == 0 || Math.abs(SnapToEdgeTask.this.targetX - AbstractFloatWindow.this.layoutParams.x) <= Math.abs(SnapToEdgeTask.this.stepX)) {
                        AbstractFloatWindow.this.layoutParams.x = SnapToEdgeTask.this.targetX;
                    } else {
                        AbstractFloatWindow.this.layoutParams.x = AbstractFloatWindow.this.layoutParams.x + SnapToEdgeTask.this.stepX;
                    }
                    try {
                        AbstractFloatWindow.this.windowManager.updateViewLayout(AbstractFloatWindow.this, AbstractFloatWindow.this.layoutParams);
                    } catch (Exception unused) {
                    }
                    // Reaching targetX ends the snap by cancelling both the task and its timer, so
                    // no further ticks are posted.
                    if (AbstractFloatWindow.this.layoutParams.x == SnapToEdgeTask.this.targetX) {
                        SnapToEdgeTask.this.cancel();
                        SnapToEdgeTask.this.timer.cancel();
                    }
                }
            });
        }
    }
}
