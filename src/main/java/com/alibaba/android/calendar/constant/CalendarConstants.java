package com.alibaba.android.calendar.constant;

/** Constants of the calendar's floating windows. */
public final class CalendarConstants {
    /** Tag of the "remind later" button of a floating window. */
    public static final String BUTTON_TAG_REMIND_LATER = "button_tag_remind_later";

    private CalendarConstants() {
    }
}
