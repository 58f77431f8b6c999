package com.alibaba.android.dingtalk.userbase.zim;

/** Versions of the face verification protocol. */
public enum ZimVersion {
    V1(1),
    V2(2);

    private final int version;

    ZimVersion(int version) {
        this.version = version;
    }

    public int getVersion() {
        return version;
    }
}
