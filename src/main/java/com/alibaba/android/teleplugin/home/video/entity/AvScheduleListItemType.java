package com.alibaba.android.teleplugin.home.video.entity;

/**
 * Row kinds of the schedule list: a date title, a scheduled meeting, a live going on.
 */
public enum AvScheduleListItemType {
    DATE_TITLE,
    CONF,
    LIVING
}
