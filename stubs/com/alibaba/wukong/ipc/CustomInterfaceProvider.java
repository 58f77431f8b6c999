// Stand-in for the IM engine's provider that lets other processes ask the main one's custom interface.
package com.alibaba.wukong.ipc;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.DeviceUtils;
import com.alibaba.wukong.auth.SerializableHeaders;


public class CustomInterfaceProvider extends ContentProvider {

    public static final Uri PROVIDER_URI = Uri.parse("content://com.alibaba.wukong.ipc.custominterface");

    private static volatile WKManager.CustomInterface sCustomInterface;
    private static volatile Context sContext;

    public static void setCustomInterface(WKManager.CustomInterface customInterface) {
        sCustomInterface = customInterface;
    }

    /** Client side (non-main process): only remembers the context the calls are made from. */
    public static void init(Context context) {
        sContext = context;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle call(String method, String arg, Bundle extras) {
        WKManager.CustomInterface ci = sCustomInterface;
        Bundle res = new Bundle();
        if ("getDeviceId".equals(method)) {
            res.putString("res", DeviceUtils.getLocalDeviceId(getContext()));
        } else if (ci == null) {
            return null;
        } else if ("isBeta".equals(method)) {
            res.putBoolean("res", ci.isBeta());
        } else if ("getUserAgent".equals(method)) {
            res.putString("res", ci.getUserAgent());
        } else if ("getAppKey".equals(method)) {
            res.putString("res", ci.getAppKey());
        } else if ("getCustomUA".equals(method)) {
            res.putString("res", ci.getCustomUA());
        } else if ("getCustomLocale".equals(method)) {
            res.putString("res", ci.getCustomLocale());
        } else if ("getCustomCacheHeaders".equals(method)) {
            res.putSerializable("res", new SerializableHeaders(ci.getCustomCacheHeaders()));
        } else if ("getLowPowerMode".equals(method)) {
            res.putInt("res", ci.getLowPowerMode());
        } else if ("reportFlowAlarm".equals(method)) {
            SerializableHeaders h = extras == null ? null : (SerializableHeaders) extras.getSerializable("res");
            ci.reportFlowAlarm(h == null ? null : h.getMap());
        } else {
            return null;
        }
        return res;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
