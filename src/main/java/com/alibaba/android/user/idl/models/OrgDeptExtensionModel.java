package com.alibaba.android.user.idl.models;

import com.alibaba.android.dingtalk.userbase.idl.OrgDeptModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeModel;

import java.io.Serializable;
import java.util.List;

/** A department with its parent, settings, members and visibility permissions, as the server takes it. */
public class OrgDeptExtensionModel implements Serializable {
    public OrgDeptModel deptModel;
    public OrgDeptModel superDeptModel;
    public Boolean createDeptGroup;
    public OrgDeptSetting deptSetting;
    public List<OrgEmployeeModel> emplist;
    public OrgDeptPermissionModel hideDeptPermission;
    public OrgDeptPermissionModel outerDeptPermission;
    public Boolean acceptManagerFromOtherDept;
}
