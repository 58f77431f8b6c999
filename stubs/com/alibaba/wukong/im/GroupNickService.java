// Stand-in for the IM engine's group nickname service, client and server together: keeps the nicknames
// it is sent per (conversation, member) and answers from them.
package com.alibaba.wukong.im;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupNickService {

    private final Map<String, GroupNickObject> mNicks = new ConcurrentHashMap<>();
    private final java.util.List<GroupNickListener> mListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addGroupNickListener(GroupNickListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeGroupNickListener(GroupNickListener listener) {
        mListeners.remove(listener);
    }

    public void setGroupNick(String cid, long openId, String nick, Callback<Void> callback) {
        if (cid == null || openId <= 0) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR invalid cid or openId");
            return;
        }
        if (nick == null) {
            mNicks.remove(id(cid, openId));
        } else {
            mNicks.put(id(cid, openId), new GroupNickObject(cid, openId, nick));
        }
        java.util.List<GroupNickObject> changed = java.util.Collections.singletonList(new GroupNickObject(cid, openId, nick));
        for (GroupNickListener l : mListeners) {
            l.onGroupNickUpdated(changed);
        }
        CallbackUtils.onSuccess(callback, null);
    }

    /** Answers the kept nickname object, or null when the member has none. */
    public void getGroupNick(String cid, long openId, Callback<GroupNickObject> callback) {
        CallbackUtils.onSuccess(callback, getGroupNickSync(cid, openId, false));
    }

    public GroupNickObject getGroupNickSync(String cid, long openId, boolean fromServerIfAbsent) {
        return cid == null ? null : mNicks.get(id(cid, openId));
    }

    private static String id(String cid, long openId) {
        return cid + "#" + openId;
    }
}
