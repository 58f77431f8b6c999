// Stand-in for the network bridge's view of the device, which the app provides.
package com.dingtalk.gaea.android.bridge;

public interface SystemInfo {
    int getAndroidSdkInt();
}
