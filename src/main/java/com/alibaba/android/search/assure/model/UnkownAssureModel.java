package com.alibaba.android.search.assure.model;

import com.alibaba.android.search.model.idl.models.PushClickResult;

/** A picked result of a type this version does not know; it is kept and shown as a function. */
public class UnkownAssureModel extends FunctionAssureModel {

    public UnkownAssureModel(PushClickResult result) {
        super(AssureType.Unknown, result);
    }

    public UnkownAssureModel(String keyWord, AssureModel source) {
        super(keyWord, source);
    }
}
