/*
 * Holds two nested types: EventData wraps one payload object, and EventListener's default handlers
 * ignore events, the three-argument one answering false.
 */
package com.alibaba.android.dingtalkbase.event;

public class EventCenterAPI {

    public static class EventData {
        public Object data;
    }

    public static class EventListener {
        public boolean onEvent(Object receiver, String event, Object args) {
            return false;
        }

        public void onEvent(EventCenterAPI.EventData event) {
            
        }
    }
}
