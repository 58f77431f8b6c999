// Stand-in for the paid-group server and its client together: answers from the groups the in-memory IM
// engine keeps (a paid group has extension needPay "true") and keeps the join links it hands out.
package com.alibaba.android.dingtalkim.chat.paygroup.idl;

import com.alibaba.android.dingtalkim.chat.paygroup.idl.models.SharePayGroupJoinLinkReqModel;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.CallbackUtils;
import com.alibaba.wukong.im.IMStore;
import com.alibaba.wukong.im.conversation.ConversationImpl;

import java.util.LinkedHashMap;
import java.util.Map;

public class PayGroupServer implements PayGroupIService {

    /** Join link -> the group it joins. */
    private static final Map<String, String> LINKS = new LinkedHashMap<>();

    @Override
    public void sharePayGroupJoinLink(SharePayGroupJoinLinkReqModel request, Callback<String> callback) {
        ConversationImpl group = request == null ? null : IMStore.getInstance().getConversation(request.cid);
        if (group == null) {
            CallbackUtils.onException(callback, "101004", "conversation not exist");
            return;
        }
        if (!"true".equals(group.extension("needPay"))) {
            CallbackUtils.onException(callback, "101002", "PARAMETER_ERR not a paid group");
            return;
        }
        String link;
        synchronized (LINKS) {
            link = "https://app.example/paygroup/join?cid=" + request.cid + "&code=" + (LINKS.size() + 1);
            LINKS.put(link, request.cid);
        }
        CallbackUtils.onSuccess(callback, link);
    }

    @Override
    public void getEntryGroupMode(String cid, Callback<Integer> callback) {
        ConversationImpl group = IMStore.getInstance().getConversation(cid);
        if (group == null) {
            CallbackUtils.onException(callback, "101004", "conversation not exist");
            return;
        }
        CallbackUtils.onSuccess(callback, "true".equals(group.extension("needPay")) ? 1 : 0);
    }

    /** The group a join link joins; null for a link never handed out. */
    public static String groupOf(String link) {
        synchronized (LINKS) {
            return LINKS.get(link);
        }
    }
}
