package com.alibaba.lightapp.runtime.idl.model;

/** What one day of the calendar card shows: its date (ms), a kind, an event count, a line and its colour. */
public class OACalDailyItem implements java.io.Serializable {
    public Long itemDate;
    public Integer subType;
    public Integer subEventCount;
    public String subTitle;
    public String subColor;
    public Integer dayType;
}
