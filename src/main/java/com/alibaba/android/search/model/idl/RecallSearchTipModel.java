package com.alibaba.android.search.model.idl;

import com.alibaba.android.search.model.BaseModel;

/** The row over the first result found by recall (a looser match) for a keyword. */
public class RecallSearchTipModel extends BaseModel {
    public final String keyword;

    public RecallSearchTipModel(String keyword) {
        super(ModelType.RecallSearchTip);
        this.keyword = keyword;
        this.title = keyword;
    }
}
