// Stand-in for the security toolkit's replacement of ClipboardManager calls: the real call, through the bridge.
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.content.ClipData;

import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;

import java.util.concurrent.Callable;

public final class ClipboardManager {

    private ClipboardManager() {
    }

    public static ClipData getPrimaryClip(final android.content.ClipboardManager manager) {
        return AopBridgeDelegate.bridge(manager, "android.content.ClipboardManager.getPrimaryClip()", new Object[0],
                new Callable<ClipData>() {
                    @Override
                    public ClipData call() {
                        return manager.getPrimaryClip();
                    }
                });
    }

    public static void setPrimaryClip(final android.content.ClipboardManager manager, final ClipData clip) {
        AopBridgeDelegate.bridge(manager, "android.content.ClipboardManager.setPrimaryClip()", new Object[]{clip},
                new Callable<Void>() {
                    @Override
                    public Void call() {
                        manager.setPrimaryClip(clip);
                        return null;
                    }
                });
    }
}
