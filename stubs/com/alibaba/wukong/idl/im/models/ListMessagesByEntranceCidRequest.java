// Stand-in for the IM server's request model: list messages under an entrance conversation.
package com.alibaba.wukong.idl.im.models;

public class ListMessagesByEntranceCidRequest implements java.io.Serializable {
    public String entranceCid;
    public Long cursor;
    public Integer count;
    public Boolean forward;
}
