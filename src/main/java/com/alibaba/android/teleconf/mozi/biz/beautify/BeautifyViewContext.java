package com.alibaba.android.teleconf.mozi.biz.beautify;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.mozisdk.conf.IConfSession;
import com.alibaba.android.mozisdk.utils.DDCallback;

/** What the beauty and video-effect pages need of the page that opens them. */
public interface BeautifyViewContext {
    IConfSession getConfSession();

    FragmentActivity getActivity();

    /** Opens the beauty page, replacing the current page when forwardPush; callback is answered once it opens or fails. */
    void showBeautifyPage(boolean forwardPush, DDCallback<Object> callback);
}
