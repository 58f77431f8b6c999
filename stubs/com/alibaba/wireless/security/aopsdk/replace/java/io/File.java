// Stand-in for the security toolkit's replacement of File.delete: the real delete, through the bridge.
package com.alibaba.wireless.security.aopsdk.replace.java.io;

import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;

import java.util.concurrent.Callable;

public final class File {

    private File() {
    }

    public static boolean delete(final java.io.File file) {
        if (file == null) {
            return false;
        }
        Boolean b = AopBridgeDelegate.bridge(file, "java.io.File.delete()", new Object[0], new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.delete();
            }
        });
        return b != null && b;
    }
}
