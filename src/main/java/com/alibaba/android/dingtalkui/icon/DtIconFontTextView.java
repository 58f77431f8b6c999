package com.alibaba.android.dingtalkui.icon;

public class DtIconFontTextView extends com.alibaba.android.dingtalkbase.iconfont.IconFontTextView {
    public DtIconFontTextView(android.content.Context p0) {
        super(p0);
    }

    public DtIconFontTextView(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
    }

    public static class MarginLayoutParams {
    }

    public void setTextSize(int p0, float p1) {
        
    }

    public void setText(String p0) {
        
    }

    public void setTextColor(int p0) {
        
    }

    public void setLayoutParams(MarginLayoutParams p0) {
        
    }

    public void setVisibility(int p0) {
        
    }
}
