package com.alibaba.dingtalk.cmailbase.calendar;

public class EventInstanceObject {

    public boolean getSelfAttendeeStatus() {
        return false;
    }

    public int getEndMillis() {
        return 0;
    }

    public Object getOwerAccount() {
        return null;
    }

    public int getId() {
        return 0;
    }

    public void getStartMillis() {
        
    }
}
