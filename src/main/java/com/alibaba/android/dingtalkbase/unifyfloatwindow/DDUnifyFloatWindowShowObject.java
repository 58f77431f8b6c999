package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import android.view.View;
import android.view.WindowManager;

// SKELETON
public class DDUnifyFloatWindowShowObject {

    public static class Callback {
    }

    public enum SHOW_TYPE {
        DING, CALENDAR;
    }

    public static class ShowListener {
        public boolean shouldShow() {
            return false;
        }

        public void onDismiss() {
            
        }

        public void onShow() {
            
        }
    }

    public Object showType;

    public Object bizId;

    public Object data;

    public Object callback;

    public Object view;

    public Object contentView;

    public WindowManager.LayoutParams layoutParams;

    public int windowY;

    public Object tag;

    public Object largeWindowHeight;

    public Object animationType;

    public Object level;

    public float contentHeight;

    public View rootView;

    public float translationOffset;

    public void setLevel(Object p0) {
        
    }
}
