package com.alibaba.android.dingtalkbase.widgets;

public class KeyboardDetectionLinearLayout extends android.widget.LinearLayout {
    public KeyboardDetectionLinearLayout(android.content.Context p0) {
        super(p0);
    }

    public KeyboardDetectionLinearLayout(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
    }

    public static class KeyboardListener {
    }

    public void onShow(int keyboardHeight) {
        
    }

    public void onHide() {
        
    }
}
