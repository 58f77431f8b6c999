package com.alibaba.android.search.assure.model;

import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.idl.models.PushClickResult;

/** A picked function (a feature or app of the workplace): the result id is the function's id. */
public class FunctionAssureModel extends AssureModel {
    /** The pushed result this model was made from; null for a copy under a prefix. */
    private final PushClickResult result;

    public FunctionAssureModel(PushClickResult result) {
        this(AssureType.Function, result);
    }

    FunctionAssureModel(AssureType type, PushClickResult result) {
        super(type, result.kw);
        this.result = result;
    }

    public FunctionAssureModel(String keyWord, AssureModel source) {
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
