// Stand-in for the IM engine's message fetch parameters.
package com.alibaba.wukong.im;

public class FetchMessageParam {
    public Conversation conversation;
    public Message cursorMessage;
    public boolean isForward;
    public boolean withRpc;
    public boolean updateCache;
    public int count;
    public boolean directCallback;
}
