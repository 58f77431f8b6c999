package com.alibaba.android.dingtalkim.views.immerse;

/** After a failed load's toast, the sheet closes (if its activity is still alive). */
final class ImmerseContainerViewV2$6 implements Runnable {
    final ImmerseContainerViewV2 owner;

    ImmerseContainerViewV2$6(ImmerseContainerViewV2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dismissIfDestroyed();
    }
}
