package com.alibaba.android.search.model;

/** A group found by the search. */
public class GroupModel extends BaseModel {
    private boolean return2Recommend = true;

    public GroupModel(ModelType modelType) {
        super(modelType);
    }

    /** Picking the group puts it back among the recommendations. */
    public boolean shouldReturn2Recommend() {
        return return2Recommend;
    }
}
