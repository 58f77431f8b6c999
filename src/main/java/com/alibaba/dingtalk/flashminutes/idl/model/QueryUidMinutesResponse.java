package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** The user's minutes being recorded now, on any client. */
public class QueryUidMinutesResponse implements java.io.Serializable {
    public Integer statusCode;
    public String message;
    public List<FlashTaskDetailV2> details;
}
