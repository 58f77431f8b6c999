package com.alibaba.android.dingtalkim.views.immerse;

import com.alibaba.lightapp.runtime.immerse.IImmerseNavUICallback;

/** The page's navigation UI requests go to this container. */
final class ImmerseContainerViewV2$5 implements IImmerseNavUICallback {
    final ImmerseContainerViewV2 owner;

    ImmerseContainerViewV2$5(ImmerseContainerViewV2 owner) {
        this.owner = owner;
    }
}
