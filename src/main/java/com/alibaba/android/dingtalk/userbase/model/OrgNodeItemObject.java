package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/** One node of an org's contact tree: a department, an employee or a label. */
public class OrgNodeItemObject implements Serializable {
    public enum NodeType {
        DEPT,
        EMPLOYEE,
        LABEL
    }

    public NodeType nodeType;
    public OrgDeptObject deptObject;
    public OrgEmployeeExtensionObject employeeObject;
    public UserProfileObject userProfileObject;
    public LabelObject labelObject;
    /** How a search found this node, e.g. "recal" for a recall. */
    public String searchCallbackMode;
    /** Search confidence; below 0 means low. */
    public double searchCredibility;
}
