package com.almeto.android.dingtalk.redpackets.base.models.groupbill.idl;

import java.util.List;

/** One item of a group bill as the red-packet server takes it: who owes, how much, and who pays. */
public class OpenGroupBillItem {
    public String unionId;
    public String amount;
    public String itemId;
    public List<Long> payerUnionIds;
}
