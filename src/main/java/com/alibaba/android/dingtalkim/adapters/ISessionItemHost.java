package com.alibaba.android.dingtalkim.adapters;

import com.alibaba.android.dingtalkim.base.model.DingtalkConversation;

import java.util.List;

/** What a session row asks of its list: the conversations of a category. */
public interface ISessionItemHost {
    List<DingtalkConversation> getConvListByCategory(long categoryType);
}
