package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;

import java.io.Serializable;

/** A department of an org. */
public class OrgDeptObject implements Serializable {
    public long deptId;
    /** A department that stands for a collaborating organisation, of which kind (UnionNodeType), with the server's banner text. */
    public boolean unionNode;
    public int unionNodeType;
    public String unionNodeBannerText;

    /** Fills this department from the server's model and answers it; a null model leaves it as it is. */
    public OrgDeptObject fromIDLModel(OrgDeptModel model) {
        if (model != null && model.deptId != null) {
            deptId = model.deptId;
        }
        return this;
    }

    public OrgDeptModel toIDLModel() {
        OrgDeptModel model = new OrgDeptModel();
        model.deptId = deptId;
        return model;
    }

    public String deptName;
    /** The organisation the department belongs to. */
    public long orgId;
    /** Hidden from the member list of those outside it. */
    public boolean hidden;
    /** A residents' department (of a community organisation). */
    public boolean resident;
}
