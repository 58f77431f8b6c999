package com.alibaba.android.dingtalkbase.notification;

import android.net.Uri;

public class DtNotificationBuilder {

    public DtNotificationBuilder setWhen(long p0) {
        return null;
    }

    public void setAutoCancel(boolean p0) {
        
    }

    public DtNotificationBuilder setContentText(String p0) {
        return null;
    }

    public Object build() {
        return null;
    }

    public void setSound(Uri p0) {
        
    }

    public void setChannelId(String p0) {
        
    }

    public DtNotificationBuilder setPriority(int p0) {
        return null;
    }

    public DtNotificationBuilder setTicker(String p0) {
        return null;
    }

    public DtNotificationBuilder setContentTitle(String p0) {
        return null;
    }
}
