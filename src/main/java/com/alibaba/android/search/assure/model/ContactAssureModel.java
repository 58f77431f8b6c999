package com.alibaba.android.search.assure.model;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.search.model.BaseModel;
import com.alibaba.android.search.model.idl.models.PushClickResult;

import unnamed.NumberParser;

/** A picked contact: the result id is the user's uid. */
public class ContactAssureModel extends AssureModel {
    /** The pushed result this model was made from; null for a copy under a prefix. */
    private final PushClickResult result;

    public ContactAssureModel(PushClickResult result) {
        super(AssureType.Contact, result.kw);
        this.result = result;
    }

    public ContactAssureModel(String keyWord, AssureModel source) {
        super(keyWord, source);
        this.result = null;
    }

    @Override
    public void parseBaseModel() {
        if (result == null) {
            return;
        }
        UserIdentityObject identity = new UserIdentityObject();
        identity.uid = NumberParser.parseLong(result.v, 0L);
        BaseModel model = new BaseModel(BaseModel.ModelType.Contact);
        model.setUserIdentityObject(identity);
        baseModel = model;
    }
}
