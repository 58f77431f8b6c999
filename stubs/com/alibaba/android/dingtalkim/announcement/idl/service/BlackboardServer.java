// Stand-in for the group announcement server and its client together: a group's owner and admins,
// as the in-memory IM engine keeps its members, may edit its announcements.
package com.alibaba.android.dingtalkim.announcement.idl.service;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.IMStore;

import unnamed.CanManageResult;
import unnamed.ConversationUtils3;

public class BlackboardServer implements BlackboardIService {

    @Override
    public void canManage(String cid, Callback<CanManageResult> callback) {
        Conversation conversation = cid == null ? null : IMStore.getInstance().getConversation(cid);
        if (conversation == null) {
            CallbackUtils.onException(callback, "404", "no such conversation");
            return;
        }
        CanManageResult result = new CanManageResult();
        result.canManage = ConversationUtils3.isManager(conversation, IMEngine.getUid());
        CallbackUtils.onSuccess(callback, result);
    }
}
