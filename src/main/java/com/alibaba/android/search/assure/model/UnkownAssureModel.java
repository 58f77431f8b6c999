package com.alibaba.android.search.assure.model;

import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.idl.models.PushClickResult;

/** A picked result of a type this version does not know; it is kept and shown as a function. */
public class UnkownAssureModel extends AssureModel {
    /** The pushed result this model was made from; null for a copy under a prefix. */
    private final PushClickResult result;

    public UnkownAssureModel(PushClickResult result) {
        super(AssureType.Unknown, result.kw);
        this.result = result;
    }

    public UnkownAssureModel(String keyWord, AssureModel source) {
        super(keyWord, source);
        this.result = null;
    }

    @Override
    public void parseBaseModel() {
        if (result == null) {
            return;
        }
        BaseModel model = new BaseModel(BaseModel.ModelType.Function);
        model.searchId = result.v;
        baseModel = model;
    }
}
