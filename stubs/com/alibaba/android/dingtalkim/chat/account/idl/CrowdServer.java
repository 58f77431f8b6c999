// Stand-in for the public-account server and its client together: keeps which groups' public accounts
// the user follows (unknown ones are not followed) and answers from that.
package com.alibaba.android.dingtalkim.chat.account.idl;

import com.alibaba.android.dingtalkim.chat.account.idl.model.CrowdSubscribeStatus;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CrowdServer implements CrowdIService {

    private static final Map<String, CrowdSubscribeStatus> STATUS = new ConcurrentHashMap<>();

    @Override
    public void subscribe(String groupId, Callback<Object> callback) {
        STATUS.put(groupId, CrowdSubscribeStatus.SUBSCRIBED);
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public void unsubscribe(String groupId, Callback<Object> callback) {
        STATUS.put(groupId, CrowdSubscribeStatus.UNSUBSCRIBED);
        CallbackUtils.onSuccess(callback, null);
    }

    @Override
    public void subscribeStatus(List<String> groupIds, Callback<Map<String, CrowdSubscribeStatus>> callback) {
        Map<String, CrowdSubscribeStatus> result = new HashMap<>();
        for (String id : groupIds) {
            CrowdSubscribeStatus s = STATUS.get(id);
            result.put(id, s == null ? CrowdSubscribeStatus.UNSUBSCRIBED : s);
        }
        CallbackUtils.onSuccess(callback, result);
    }
}
