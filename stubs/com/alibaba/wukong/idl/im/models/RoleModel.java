// Stand-in for the IM server's member role model.
package com.alibaba.wukong.idl.im.models;

import java.util.Map;

public class RoleModel implements java.io.Serializable {
    public Long openId;
    public Integer role;
    public Map<String, String> extension;
}
