// Stand-in for the device security SDK: a plain stand-in that has no device token.
package com.taobao.dp;

import android.content.Context;

public final class DeviceSecuritySDK {

    private static final DeviceSecuritySDK INSTANCE = new DeviceSecuritySDK();

    private DeviceSecuritySDK() {
    }

    public static DeviceSecuritySDK getInstance(Context context) {
        return INSTANCE;
    }

    /** No token without the SDK. */
    public String getSecurityToken() {
        return null;
    }
}
