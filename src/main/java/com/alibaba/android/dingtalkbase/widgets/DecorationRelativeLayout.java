package com.alibaba.android.dingtalkbase.widgets;

public class DecorationRelativeLayout {

    public DecorationRelativeLayout setDecoration(String p0, Object p1) {
        return null;
    }
}
