package com.alibaba.android.dingtalkim.chat.paygroup.api;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;

import unnamed.EntryGroupModeResult;
import unnamed.JoinLinkRequest;
import unnamed.JoinLinkResult;

/** Paid groups: sharing a join link, and how the group is entered. */
public interface IPayGroupApi {
    void sharePayGroupJoinLink(JoinLinkRequest request, ApiEventListener<JoinLinkResult> listener);

    void getEntryGroupMode(String cid, ApiEventListener<EntryGroupModeResult> listener);
}
