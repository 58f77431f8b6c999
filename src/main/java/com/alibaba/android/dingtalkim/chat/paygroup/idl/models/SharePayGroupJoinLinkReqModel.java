package com.alibaba.android.dingtalkim.chat.paygroup.idl.models;

import java.io.Serializable;
import java.util.List;

/** The request of a paid group's join link. */
public class SharePayGroupJoinLinkReqModel implements Serializable {
    public String cid;
    public List<String> shareConversationIds;
    public List<Long> invitees;
    public String rpcUuid;
}
