package com.alibaba.dingtalk.cmailbase.calendar;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import com.alibaba.wukong.Callback;

public class MailCalendarInterface {

    public enum DELETE_MODE {
        SINGLE, ALL;
    }

    public static MailCalendarInterface getInstance() {
        return PluginManager.getInstance().getPlugin(MailCalendarInterface.class);
    }

    public boolean isAlimeiEnabled() {
        return false;
    }

    public boolean enableNotice() {
        return false;
    }

    public void disableNotice() {
        
    }

    public boolean enableAlimei() {
        return false;
    }

    public void disableAlimei() {
        
    }

    public void deleteEvent(Object p0, int p1, Callback<Void> p2) {
        
    }
}
