package com.alibaba.android.calendar.enumeration;

/** The fields of an event that an update notification says were changed; getValue() is its key in the update fields. */
public enum EnumNotificationUpdateFieldType {
    RECUR_RULE("recurRule");

    private final String value;

    EnumNotificationUpdateFieldType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
