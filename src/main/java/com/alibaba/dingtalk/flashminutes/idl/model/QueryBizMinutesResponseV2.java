package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** The minutes of one business order. */
public class QueryBizMinutesResponseV2 implements java.io.Serializable {
    public List<FlashTaskDetailV2> details;
}
