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

    public void deleteEvent(String account, long eventId, Callback<Void> callback) {
        
    }

    public void deleteEventOccurrences(String account, long eventId, long startMillis, long endMillis,
            DELETE_MODE mode, Callback<Void> callback) {
        
    }
}
