package com.alibaba.android.user.idl.models;

import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;
import com.alibaba.android.dingtalk.userbase.idl.UserProfileModel;

import java.io.Serializable;
import java.util.List;

/** Who may see a department: its permission type, whether it is open, and the users and departments let in. */
public class OrgDeptPermissionModel implements Serializable {
    public Integer permissionType;
    public Boolean open;
    public List<UserProfileModel> permitUsers;
    public List<OrgDeptModel> permitDepts;
}
