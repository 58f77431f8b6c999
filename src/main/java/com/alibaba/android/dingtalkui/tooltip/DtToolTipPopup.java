package com.alibaba.android.dingtalkui.tooltip;

// SKELETON
public class DtToolTipPopup extends com.alibaba.android.dingtalkui.tooltip.BasePopup {

    public static class OnCloseListener {
        public void onClose() {
            
        }
    }

    public Object content;

    public Object anchorView;

    public DtToolTipPopup setDirection(int p0) {
        return null;
    }

    public Object onCloseListener;

    public Object build() {
        return null;
    }

    public void show() {
        
    }

    public void dismiss() {
        
    }

    public boolean isShowing() {
        return false;
    }
}
