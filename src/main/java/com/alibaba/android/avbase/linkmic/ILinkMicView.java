package com.alibaba.android.avbase.linkmic;

import android.view.View;

import com.alibaba.android.avbase.utils.SimpleCallBack;

/** A viewer's single link-mic view in the room: the local preview and the link-mic dialogs. */
public interface ILinkMicView {
    View getLocalView();

    /** Opens the camera preview; rotation of the display, mode 102 front camera, 101 back. */
    void startPreview(int rotation, int mode);

    void dismissLinkMicDialog();

    void handleRejectLinkMic(boolean timeout, boolean permissionDenied);

    /** Asks the viewer before the link ends; callback hears whether it did. */
    void tryCloseLinkMicWithWarning(SimpleCallBack<Object> callback);

    void setHideNavigationBar(boolean hide);
}
