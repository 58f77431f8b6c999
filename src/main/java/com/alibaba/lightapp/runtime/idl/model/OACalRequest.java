package com.alibaba.lightapp.runtime.idl.model;

import java.util.List;

/** Asks for the daily items of a range of days (ms) of an organisation, in the caller's time zone (hours). */
public class OACalRequest implements java.io.Serializable {
    public Long startDate;
    public Long endDate;
    public String corpId;
    public List<Integer> bizTypes;
    public Integer timezone;
}
