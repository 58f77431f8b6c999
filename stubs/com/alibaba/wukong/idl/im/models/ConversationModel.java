// Stand-in for the IM server's conversation model (entrance conversations).
package com.alibaba.wukong.idl.im.models;

import java.util.Map;

public class ConversationModel implements java.io.Serializable {
    public String conversationId;
    public Integer type;
    public String title;
    public String icon;
    public Long entranceId;
    public Long lastModify;
    public Integer unreadCount;
    public Map<String, String> extension;
}
