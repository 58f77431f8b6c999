package com.alibaba.android.dingtalkbase.widgets.guide;

// SKELETON
public class CommonGuideView extends android.widget.FrameLayout {
    public CommonGuideView(android.content.Context p0) {
        super(p0);
    }

}
