package com.alibaba.android.dingtalkbase.widgets;

import com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject;

public class WaterDrawable {

    public boolean enabled;

    public Object uid;

    public WaterDrawable setUserProfile(UserProfileExtensionObject p0) {
        return null;
    }

    public Object textColor;

    public Object bgColor;

    public void setScrollY(int p0) {
        
    }
}
