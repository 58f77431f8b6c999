package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Member limit of a conference and its tips.
 */
public class MoziQueryAmountResultModel implements java.io.Serializable {
    public Boolean isBusinessOrgMember;
    public Integer amount;
    public String amountTips;
}
