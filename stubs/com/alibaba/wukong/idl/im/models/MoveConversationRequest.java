// Stand-in for the IM server's request model: move conversations in/out of a category.
package com.alibaba.wukong.idl.im.models;

import java.util.List;

public class MoveConversationRequest implements java.io.Serializable {
    public Long categoryId;
    public List<String> moveInCids;
    public List<String> moveOutCids;
}
