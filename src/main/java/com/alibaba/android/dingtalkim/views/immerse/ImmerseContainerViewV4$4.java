package com.alibaba.android.dingtalkim.views.immerse;

import com.alibaba.lightapp.runtime.immerse.IImmerseNavUICallback;

/** The page's navigation UI requests go to this container. */
final class ImmerseContainerViewV4$4 implements IImmerseNavUICallback {
    final ImmerseContainerViewV4 owner;

    ImmerseContainerViewV4$4(ImmerseContainerViewV4 owner) {
        this.owner = owner;
    }
}
