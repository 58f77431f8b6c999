// Stand-in for the IM server's base message model.
package com.alibaba.wukong.idl.im.models;

import java.util.Map;

public class BaseMessageModel implements java.io.Serializable {
    public Long messageId;
    public String conversationId;
    public Long openId;
    public Long createdAt;
    public ContentModel content;
    public Long convVersion;
    public Long memberVersion;
    public Integer groupNickTag;
    public OpenIdExModel openIdEx;
    public Map<String, String> extension;
}
