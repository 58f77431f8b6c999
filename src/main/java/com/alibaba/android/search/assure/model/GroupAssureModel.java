package com.alibaba.android.search.assure.model;

import com.alibaba.android.search.model.GroupModel;
import com.alibaba.android.search.model.idl.models.PushClickResult;

/** A picked group: the result id is the group conversation's id. */
public class GroupAssureModel extends AssureModel {
    /** The pushed result this model was made from; null for a copy under a prefix. */
    private final PushClickResult result;

    public GroupAssureModel(PushClickResult result) {
        super(AssureType.Group, result.kw);
        this.result = result;
    }

    public GroupAssureModel(String keyWord, AssureModel source) {
        super(keyWord, source);
        this.result = null;
    }

    @Override
    public void parseBaseModel() {
        if (result == null) {
            return;
        }
        GroupModel model = new GroupModel();
        model.searchId = result.v;
        baseModel = model;
    }
}
