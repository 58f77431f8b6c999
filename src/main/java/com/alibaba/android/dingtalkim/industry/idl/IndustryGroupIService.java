package com.alibaba.android.dingtalkim.industry.idl;

import com.alibaba.wukong.Callback;

/** The industry-group server's calls. */
public interface IndustryGroupIService {
    /** The page of business cards of a conference group's members. */
    void getConferenceGroupBusinessCardsUrl(String conversationId, Callback<String> callback);
}
