/*
 * A plain set of public fields with no logic, serialized as a whole together with the departments,
 * labels, org details and union info it points to. UserEngineInterface.getOrgName scans a
 * profile's list of these records and returns the orgName of the first one whose orgId matches.
 * getCurrentOrgId turns orgId into text, giving "0" when there is no record.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.OrgDirectoryEntryObject;
import com.alibaba.android.dingtalk.userbase.idl.OrgUnionOrgInfoModel;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * The current user's employee record in one org.
 */
public class OrgEmployeeExtensionObject implements Serializable {
    public String alertMsg;
    public String bizCardMediaId;
    public List<LabelObject> clientShowLabels;
    public String companyName;
    public List<OrgDeptObject> deptList;
    public String deptName;
    public String deptNamePath;
    public List<OrgDeptObject> empLabelScopes;
    public OrgEmpSettingObject empSetting;
    public Date employDate;
    public boolean exclusiveAccount;
    public String extNumber;
    public List<OrgExtPropertyObject> extPropertyObjectList;
    public String extension;
    public String externalTitle;
    public FollowRecordsBriefObject followRecordsBrief;
    /**
     * This field has the same type as the enclosing record, so serializing one record also
     * serializes the follower record it points to.
     */
    public OrgEmployeeExtensionObject follower;
    public String followerEmpName;
    public String friendRequestRemark;
    public boolean hasSubordinate;
    public boolean inviteChannel;
    public boolean inviteHrm;
    public boolean isDeptManager;
    public boolean isMainOrg;
    public boolean isOrgAuth;
    public String jobNumber;
    public List<LabelObject> labels;
    public boolean mIsAdmin;
    public WorkStatusObject mWorkStatusObject;
    public long masterUid;
    public List<OrgNodeItemObject> nodeItemObjectList;
    public String orgAuthEmail;
    public String orgAvatarMediaId;
    public OrgInfoObject orgDetail;
    public OrgDirectoryEntryObject orgDirectoryEntryObject;
    public String orgEmail;
    /**
     * getOrgName matches on this id, and the first equal entry wins. An unset value reads as 0,
     * the same as having no record.
     */
    public long orgId;
    public int orgLevel;
    public String orgMasterDisplayName;
    public String orgMasterStaffId;
    /**
     * getOrgName returns this value for the matching orgId. A null here looks the same to callers
     * as no match.
     */
    public String orgName;
    public String orgNickName;
    public String orgNickNamePinyin;
    public List<OrgResourcePermissionObject> orgResourcePermissionObjects;
    public String orgStaffId;
    public String orgTitle;
    public String orgUserEmail;
    public String orgUserGender;
    public String orgUserMobile;
    public String orgUserMobileDesensitize;
    public String orgUserName;
    public String orgUserNamePinyin;
    public String orgWorkAddress;
    public int origin;
    public String originMeta;
    public OrgEmpPermissionObject permission;
    public List<OrgPositionObject> positions;
    public String remark;
    public int role;
    public List<Integer> roles;
    public boolean sendActiveMessage;
    public boolean sendFriendRequest;
    public long spaceId;
    public String stateCode;
    public int subChannelStatus;
    public List<String> superUserPermitStaffIds;
    public SuperUserSettingObject superUserSettingModel;
    public List<TagInfoModel> tags;
    public long uid;
    public OrgUnionObject unionInfo;
    /**
     * This type declares no fields, so it adds no data when the record is serialized.
     */
    public OrgUnionOrgInfoModel unionOrgInfo;
    public long ver;
}

