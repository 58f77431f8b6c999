package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeModel;

import java.io.Serializable;

/** An org member: the user, their staff id and the name and avatar they have in the org. */
public class OrgEmployeeObject implements Serializable {
    public long uid;
    public String orgStaffId;
    public String orgUserName;
    public String orgAvatarMediaId;

    /** The member as the server takes it; null for a null member. */
    public OrgEmployeeModel toIDLFromObject(OrgEmployeeObject employee) {
        if (employee == null) {
            return null;
        }
        OrgEmployeeModel model = new OrgEmployeeModel();
        model.uid = employee.uid;
        model.orgStaffId = employee.orgStaffId;
        model.orgUserName = employee.orgUserName;
        model.orgAvatarMediaId = employee.orgAvatarMediaId;
        return model;
    }
}
