package com.alibaba.android.dingtalk.bundle;

import java.util.List;

/** Runs the bundles' applications through the host application's start steps. */
public interface IBundleApplicationExecutor {

    void onAttachBaseContext(List<BundleApplication> bundles);

    void onPreApplicationCreate(List<BundleApplication> bundles);

    void onApplicationCreate(List<BundleApplication> bundles);
}
