package com.alibaba.android.dingtalkbase.widgets.guide;

public class CommonGuideView extends android.widget.FrameLayout {
    public CommonGuideView(android.content.Context p0) {
        super(p0);
    }

}
