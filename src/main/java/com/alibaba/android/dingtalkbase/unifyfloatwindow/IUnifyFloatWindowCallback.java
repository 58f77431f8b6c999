package com.alibaba.android.dingtalkbase.unifyfloatwindow;

/** Shows and dismisses the unified float windows for the windows' own animators and dialogs. */
public interface IUnifyFloatWindowCallback {
    void show(DDUnifyFloatWindowShowObject showObject);

    void dismiss(DDUnifyFloatWindowShowObject showObject);
}
