package com.alibaba.android.search.model;

/** A message search result: one message, or one chat's merged matches. */
public class MsgModel extends BaseModel {

    private boolean merge;
    private int messageType;
    private int logPosition;

    public MsgModel() {
        super(ModelType.Message);
    }

    /** Several messages of one chat folded into this row. */
    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /** The row's position in the list, as the result log records it. */
    public void setLogPositionValue(int position) {
        this.logPosition = position;
    }
}
