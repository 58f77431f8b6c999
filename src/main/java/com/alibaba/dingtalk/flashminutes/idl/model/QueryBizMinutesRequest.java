package com.alibaba.dingtalk.flashminutes.idl.model;

/** Asks for the minutes of one business order. */
public class QueryBizMinutesRequest implements java.io.Serializable {
    public Integer businessType;
    public String businessOrder;
}
