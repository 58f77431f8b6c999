package com.alibaba.android.dingtalkbase.widgets;

public class RoundedImageView extends androidx.appcompat.widget.AppCompatImageView {
    public RoundedImageView(android.content.Context p0) {
        super(p0);
    }

    public RoundedImageView(android.content.Context p0, android.util.AttributeSet p1) {
        super(p0, p1);
    }

    public static class ScaleType {
    }

    public void setCornerRadii(float p0, float p1, float p2, float p3) {
        
    }
}
