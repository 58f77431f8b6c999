// Stand-in for the IM engine's parameters of a message to build.
package com.alibaba.wukong.im.message;

import java.util.List;
import java.util.Map;

public class MessageBuilderParam {
    public String text;
    public Map<Long, String> atOpenIds;
    public List<Long> atCustomRoleIds;
}
