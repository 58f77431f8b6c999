package com.alibaba.android.dingtalkui.tooltip;

import android.view.View;

// SKELETON
public class BasePopup {

    public Object onDismissListener;

    public View getContentView() {
        return null;
    }

    public Object popupWidth;

    public Object popupHeight;

    public Object anchorView;

    public Object offsetY;
}
