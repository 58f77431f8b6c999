package com.alibaba.android.dingtalkim.chat.paygroup.idl;

import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.SharePayGroupJoinLinkReqModel;
import com.alibaba.wukong.Callback;

/** The server's calls of paid groups. */
public interface PayGroupIService {
    /** Answers the join link. */
    void sharePayGroupJoinLink(SharePayGroupJoinLinkReqModel request, Callback<String> callback);

    /** Answers how the group is entered (0 freely, 1 by paying). */
    void getEntryGroupMode(String cid, Callback<Integer> callback);
}
