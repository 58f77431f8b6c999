package com.alibaba.android.mozisdk.statistic;

/**
 * A client event of a conference room, with its level.
 */
public class Event {

    public enum EventLevel {
        Info,
        Warning,
        Error
    }

    public final String roomId;
    public final String eventName;
    public EventLevel level = EventLevel.Info;
    /** The media engine's code of the event (0 for the client's own events). */
    public int code;

    public Event(String roomId, String eventName) {
        this.roomId = roomId;
        this.eventName = eventName;
    }

    public Event(String roomId, String eventName, EventLevel level) {
        this(roomId, eventName);
        this.level = level;
    }
}
