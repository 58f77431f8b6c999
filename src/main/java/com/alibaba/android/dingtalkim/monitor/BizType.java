package com.alibaba.android.dingtalkim.monitor;

/** The IM flows whose results are monitored. */
public enum BizType {
    CREATE_CONVERSATION,
    GROUP_MEMBER_MANAGER,
    LIST_MESSAGE
}
