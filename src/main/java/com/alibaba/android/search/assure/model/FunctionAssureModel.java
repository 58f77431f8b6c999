package com.alibaba.android.search.assure.model;

/** A picked function kept for a keyword. */
public class FunctionAssureModel extends AssureModel {

    /** The pick, filed under another keyword (a prefix of its own). */
    public FunctionAssureModel(String keyWord, AssureModel source) {
        super(keyWord, source);
    }

    /** The search model is the pick's own. */
    @Override
    public void parseBaseModel() {
    }
}
