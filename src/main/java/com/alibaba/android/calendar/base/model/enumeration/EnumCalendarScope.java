package com.alibaba.android.calendar.base.model.enumeration;

/** Which occurrences of a repeating event an action applies to. */
public enum EnumCalendarScope {
    ONE("one"),
    FOLLOW("follow"),
    ALL("all"),
    SIBLING("sibling");

    private final String value;

    EnumCalendarScope(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
