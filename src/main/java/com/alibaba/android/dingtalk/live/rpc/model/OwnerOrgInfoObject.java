package com.alibaba.android.dingtalk.live.rpc.model;

import com.alibaba.android.dingtalk.live.idl.models.OwnerOrgInfoModel;

import java.io.Serializable;

/** The org that owns a live: its id, whether its paid plan can be read, and the plan version. */
public class OwnerOrgInfoObject implements Serializable {
    public long ownerOrgid;
    public boolean enableGetOrgCommerce;
    public int version;

    public static OwnerOrgInfoObject fromModel(OwnerOrgInfoModel model) {
        if (model == null) {
            return null;
        }
        OwnerOrgInfoObject object = new OwnerOrgInfoObject();
        object.ownerOrgid = model.ownerOrgid == null ? 0L : model.ownerOrgid;
        object.enableGetOrgCommerce = Boolean.TRUE.equals(model.enableGetOrgCommerce);
        object.version = model.version == null ? 0 : model.version;
        return object;
    }
}
