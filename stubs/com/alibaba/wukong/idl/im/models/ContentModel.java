// Stand-in for the IM server's message content model.
package com.alibaba.wukong.idl.im.models;

import java.util.Map;

public class ContentModel implements java.io.Serializable {
    public Integer contentType;
    public String text;
    public Map<String, String> ext;
}
