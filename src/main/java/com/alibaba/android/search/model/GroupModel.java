package com.alibaba.android.search.model;

/** A group conversation found by search; its id is the conversation's id. */
public class GroupModel extends BaseModel {

    public GroupModel() {
        super(ModelType.Group);
    }

    /** A group the user picked may be offered again among the recommendations. */
    public boolean shouldReturn2Recommend() {
        return true;
    }
}
