package com.alibaba.dingtalk.flashminutes.idl.model;

import java.util.List;

/** Ends the listed minutes tasks. */
public class FlashMinutesEndRequest implements java.io.Serializable {
    public List<Long> taskIdList;
}
