// Stand-in for the IM server's pushed message change.
package com.alibaba.wukong.idl.im.models;

import java.util.List;
import java.util.Map;

public class MessageChangeModel implements java.io.Serializable {
    public String conversationId;
    public Long messageId;
    public MessageModel messageModel;
    public Map<String, String> extension;
    public Map<String, String> privateExtension;
    public Long privateTag;
    public Integer recallStatus;
    public Integer shieldStatus;
    public Integer viewStatus;
    public String uuid;
    public Long version;
    public MessageStatusModel senderMessageStatus;
    public ReceiverMessageStatusModel receiverMessageStatus;
    public List<AtMeStatusModel> atMeStatus;
}
