package com.alibaba.android.mozisdk.conf.service.confrpc.object;

/**
 * Result of creating a conference, with its member limit and the limit's tips.
 */
public class CreateConfResultObject implements java.io.Serializable {
    public Integer amount;
    public String amountTips;
}
