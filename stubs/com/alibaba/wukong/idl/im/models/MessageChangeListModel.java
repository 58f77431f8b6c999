// Stand-in for the IM server's pushed list of message changes.
package com.alibaba.wukong.idl.im.models;

import java.util.List;

public class MessageChangeListModel implements java.io.Serializable {
    public List<MessageChangeModel> messageChangeList;
}
