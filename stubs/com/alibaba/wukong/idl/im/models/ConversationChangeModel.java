// Stand-in for the IM server's pushed conversation change.
package com.alibaba.wukong.idl.im.models;

import java.util.Map;

public class ConversationChangeModel implements java.io.Serializable {
    public String conversationId;
    public Integer status;
    public Long modifyTime;
    public Map<String, String> bizExtension;
}
