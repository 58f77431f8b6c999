package com.alibaba.android.search.assure.model;

/** A picked contact kept for a keyword. */
public class ContactAssureModel extends AssureModel {

    /** The pick, filed under another keyword (a prefix of its own). */
    public ContactAssureModel(String keyWord, AssureModel source) {
        super(keyWord, source);
    }

    /** The search model is the pick's own. */
    @Override
    public void parseBaseModel() {
    }
}
