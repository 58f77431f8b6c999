package com.alibaba.android.user.model.register;

import com.alibaba.android.user.idl.models.CommonOptionModel;

import java.io.Serializable;

/** The app's side of a server list of choices. */
public class CommonOptionObject implements Serializable {

    /** Null for a null model. */
    public static CommonOptionObject fromIdlModel(CommonOptionModel model) {
        return model == null ? null : new CommonOptionObject();
    }
}
