package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import android.content.Intent;

import com.alibaba.android.mozisdk.conf.IConfSession;

/** The page hosting the virtual-background pages: its session, and the results of the pages it starts. */
public interface IVirtualBackgroundHost {

    interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    IConfSession getConfSession();

    void addActivityResultListener(ActivityResultListener listener);

    void removeActivityResultListener(ActivityResultListener listener);
}
