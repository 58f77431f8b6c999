package com.alibaba.android.search.assure.model;

/** A picked group kept for a keyword. */
public class GroupAssureModel extends AssureModel {

    /** The pick, filed under another keyword (a prefix of its own). */
    public GroupAssureModel(String keyWord, AssureModel source) {
        super(keyWord, source);
    }

    /** The search model is the pick's own. */
    @Override
    public void parseBaseModel() {
    }
}
