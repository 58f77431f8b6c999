package com.alibaba.android.dingtalkbase.notification;

public class DtChannelUtils {

    public static DtChannel getChannel(int p0, String p1) {
        return null;
    }
}
