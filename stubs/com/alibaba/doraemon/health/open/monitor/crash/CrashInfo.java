// Stand-in for the Doraemon crash monitor's crash record.
package com.alibaba.doraemon.health.open.monitor.crash;

public class CrashInfo {
    public String mAppId;
    public String mAppKey;
    public String mAppVersion;
    public String mChannel;
    public String mBrand;
    public String mDeviceModel;
    public String mUTDid;
    public String mUserNick;
    public String mCrashSDKName;
    public String mCrashSDKVersion;
    public String mCrashContent;
    public String mFileLocalPath;
    /** 1 = Java crash, 2 = native crash, 3 = ANR. */
    public int mCrashType;
}
