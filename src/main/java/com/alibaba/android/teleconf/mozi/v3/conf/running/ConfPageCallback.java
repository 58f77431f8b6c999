package com.alibaba.android.teleconf.mozi.v3.conf.running;

import com.alibaba.android.mozisdk.conf.IConfSession;

/**
 * The conference page as its parts see it: asked to show the end page when a meeting ends.
 */
public interface ConfPageCallback {
    void showEndPage(IConfSession session);
}
