/*
 * Its show method takes a fragment manager and tag and returns null.
 */
package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import androidx.fragment.app.FragmentManager;

public class UnifyAuthGuideDialogFragment {

    public Object show(FragmentManager manager, String tag) {
        return null;
    }
}
