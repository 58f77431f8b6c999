package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import android.view.View;
import android.view.WindowManager;

/**
 * One window for the unified floating window manager: what it shows (type, biz id, data, views),
 * where (level, layout, position) and how it moves in, and the callback that decides whether it
 * shows and hears when it shows and goes.
 */
public class DDUnifyFloatWindowShowObject {

    public enum SHOW_TYPE {
        DING, CALENDAR
    }

    /** Decides whether the window shows, and hears when it shows and goes. */
    public abstract static class Callback {
        /** Whether the window should show now; yes unless overridden. */
        public boolean shouldShow() {
            return true;
        }

        /** Asked by the manager right before showing. */
        public boolean shouldRealShow() {
            return shouldShow();
        }

        public void onShow() {
        }

        public void onDismiss() {
        }
    }

    /** A callback written as a task of its own. */
    public abstract static class ShowListener extends Callback {
    }

    public SHOW_TYPE showType;
    public String bizId;
    public Object data;
    public String tag;
    public Callback callback;

    /** The window's root view, and the content inside it. */
    public View view;
    public View contentView;
    public View rootView;

    public UnifyFloatWindowLevel level = UnifyFloatWindowLevel.UNKNOWON;
    public WindowManager.LayoutParams layoutParams;
    public int windowY;
    public int animationType;
    public int contentHeight;
    public int largeWindowHeight;
    public float translationOffset;

    public void setLevel(UnifyFloatWindowLevel level) {
        this.level = level;
    }
}
