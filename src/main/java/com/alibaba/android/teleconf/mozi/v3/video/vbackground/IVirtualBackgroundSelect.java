package com.alibaba.android.teleconf.mozi.v3.video.vbackground;

import com.alibaba.android.mozisdk.utils.DDCallback;

/** A page that can open the virtual-background page; callback (may be null) is answered once it opens or fails. */
public interface IVirtualBackgroundSelect {
    void openVirtualBackgroundPage(boolean forwardPush, DDCallback callback);
}
