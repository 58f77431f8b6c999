package com.alibaba.android.calendar.enumeration;

/** The schedule page's modes; getViewType() is the mode as the page's "type" argument names it. */
public enum EnumCalendarMode {
    DIURNAL("diurnal"),
    LIST("list"),
    THREE_DIURNAL("three_diurnal"),
    FULL_MONTH("full_month");

    private final String viewType;

    EnumCalendarMode(String viewType) {
        this.viewType = viewType;
    }

    public String getViewType() {
        return viewType;
    }

    /** The mode of a view type, ignoring case; null for any other. */
    public static EnumCalendarMode fromViewType(String viewType) {
        for (EnumCalendarMode mode : values()) {
            if (mode.viewType.equalsIgnoreCase(viewType)) {
                return mode;
            }
        }
        return null;
    }
}
