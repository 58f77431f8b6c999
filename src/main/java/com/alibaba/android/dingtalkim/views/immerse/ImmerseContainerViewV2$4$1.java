package com.alibaba.android.dingtalkim.views.immerse;

import android.app.Activity;

import com.alibaba.lightapp.runtime.immerse.IImmerseCtnrDelegate;

import unnamed.ImLogger;

/**
 * Applies the fetched delegate on the owner.
 */
final class ImmerseContainerViewV2$4$1 implements Runnable {
    final ImmerseContainerViewV2$4 outer;
    final IImmerseCtnrDelegate delegate;

    ImmerseContainerViewV2$4$1(ImmerseContainerViewV2$4 o, IImmerseCtnrDelegate delegate) {
        outer = o;
        this.delegate = delegate;
    }

    @Override
    public final void run() {
        // Assigned before the null check, so a null result also clears any earlier delegate.
        outer.owner.delegate = delegate;

        if (delegate == null) {
            ImLogger.logInfo("ImmerseContainerView", "get instance is null!");
            return;
        }

        ImmerseContainerViewV2 o = outer.owner;
        Activity activity = o.activity;
        // After onDestroy the delegate is kept, but nothing is committed or shown.
        if (activity != null) {
            final IImmerseCtnrDelegate delegate = this.delegate;
            // The view is committed into the container before the sheet shows. The UI callback is
            // attached last.
            delegate.commmitView(activity, o.containerId, "ImmerseContainer");
            o.bottomSheet.show();
            delegate.setImmerseCtnrUICallback(new ImmerseContainerViewV2$5(o));
        }
    }
}
