package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import androidx.fragment.app.FragmentManager;

public class UnifyAuthGuideDialogFragment {

    public Object show(FragmentManager p0, String p1) {
        return null;
    }
}
