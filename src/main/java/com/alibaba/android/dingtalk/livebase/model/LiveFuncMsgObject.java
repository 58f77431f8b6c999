package com.alibaba.android.dingtalk.livebase.model;

import com.alibaba.wukong.im.Message;

import java.io.Serializable;

/** A notice of the live functions conversation: which live it is about and what happened. */
public class LiveFuncMsgObject implements Serializable {
    public long msgId;
    public long createdAt;
    public String liveUuid;
    public String title;
    /** What the notice tells, e.g. "start", "end", "forecast". */
    public String funcType;

    /** The notice a message carries in its extension; null when it carries none. */
    public static LiveFuncMsgObject fromMessage(Message message) {
        if (message == null) {
            return null;
        }
        String liveUuid = message.extension("live_uuid");
        if (liveUuid == null || liveUuid.isEmpty()) {
            return null;
        }
        LiveFuncMsgObject object = new LiveFuncMsgObject();
        object.msgId = message.messageId();
        object.createdAt = message.createdAt();
        object.liveUuid = liveUuid;
        object.title = message.extension("live_title");
        object.funcType = message.extension("live_func");
        return object;
    }
}
