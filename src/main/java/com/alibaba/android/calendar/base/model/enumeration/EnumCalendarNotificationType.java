package com.alibaba.android.calendar.base.model.enumeration;

/** Kinds of calendar notification; getValue() is the kind as the notification stores it. */
public enum EnumCalendarNotificationType {
    CREATE("create"),
    UPDATE("update"),
    CANCEL("cancel"),
    REMIND("remind"),
    REMIND_LATER("remind_later"),
    REMIND_AGAIN("remind_again");

    private final String value;

    EnumCalendarNotificationType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
