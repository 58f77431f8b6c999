// Stand-in for the security toolkit's replacement of ContentResolver calls: the real call, through the bridge.
package com.alibaba.wireless.security.aopsdk.replace.android.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;

import java.util.concurrent.Callable;

public final class ContentResolver {

    private ContentResolver() {
    }

    public static Bundle call(final android.content.ContentResolver resolver, final Uri uri, final String method,
                              final String arg, final Bundle extras) {
        return AopBridgeDelegate.bridge(resolver, "android.content.ContentResolver.call()", new Object[]{uri, method, arg, extras},
                new Callable<Bundle>() {
                    @Override
                    public Bundle call() {
                        return resolver.call(uri, method, arg, extras);
                    }
                });
    }

    public static Uri insert(final android.content.ContentResolver resolver, final Uri uri, final ContentValues values) {
        return AopBridgeDelegate.bridge(resolver, "android.content.ContentResolver.insert()", new Object[]{uri, values},
                new Callable<Uri>() {
                    @Override
                    public Uri call() {
                        return resolver.insert(uri, values);
                    }
                });
    }

    public static Cursor query(final android.content.ContentResolver resolver, final Uri uri, final String[] projection,
                               final String selection, final String[] selectionArgs, final String sortOrder) {
        return AopBridgeDelegate.bridge(resolver, "android.content.ContentResolver.query()",
                new Object[]{uri, projection, selection, selectionArgs, sortOrder}, new Callable<Cursor>() {
                    @Override
                    public Cursor call() {
                        return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
                    }
                });
    }
}
