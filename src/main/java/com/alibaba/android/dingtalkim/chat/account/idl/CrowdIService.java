/*
 * Three asynchronous calls, each answering through a callback: following one group, unfollowing
 * it, and the follow status of a list of groups returned as one map.
 */
package com.alibaba.android.dingtalkim.chat.account.idl;

import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus;
import com.alibaba.wukong.Callback;

import java.util.List;
import java.util.Map;

/** The server's calls of following groups' public accounts. */
public interface CrowdIService {
    void subscribe(String groupId, Callback<Object> callback);

    void unsubscribe(String groupId, Callback<Object> callback);

    void subscribeStatus(List<String> groupIds, Callback<Map<String, CrowdSubscribeStatus>> callback);
}
