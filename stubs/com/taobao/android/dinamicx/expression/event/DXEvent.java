// Stand-in for a DinamicX event (click, exposure ...), named by its id hash.
package com.taobao.android.dinamicx.expression.event;

public class DXEvent {

    private final long mEventId;

    public DXEvent(long eventId) {
        this.mEventId = eventId;
    }

    public long getEventId() {
        return mEventId;
    }
}
