/*
 * Adds card, CRM, mark, follow, friend-request and permission parts to the base profile.
 * fromIDLModel fills only the base uid, nick and avatar plus the data-complete flag, so every
 * extension field stays null, false or empty after conversion.
 */
package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.UserProfileExtensionModel;

import java.util.List;
import java.util.Map;

/**
 * A profile with the user's orgs, account and relation data.
 */
public class UserProfileExtensionObject extends UserProfileObject {
    public AccountObject accountModel;
    public List<OrganizationSelectObject> additionalSelectableOrgs;
    public AlipayCertifyInfoObject alipayCertifyInfoObject;
    public CardUserObject card;
    public List<CrmContactObject> crmContacts;
    public String dynamicUI;
    public ExclusiveObject exclusiveObject;
    public FriendRequestObject friendRequestObject;
    public boolean mAllowChangeDingTalkId;
    public boolean mIsEmailBind;
    public MarkObject markObject;
    public MixCrmCustomerObject mixCrmCustomerObject;
    public MixFollowObject mixFollowObject;
    public List<OrgEmployeeExtensionObject> orgEmployees;
    public List<Long> orgSelectOrder;
    public boolean partial;
    public OrgRelationObject relationObject;
    public SpecialOrgUserObject specialOrgUserObject;
    public UserOverageObject userOverageObject;
    public UserPermissionObject userPermissionObject;

    /** The profile the model carries: uid, nick and avatar; null for a null model. */
    public static UserProfileExtensionObject fromIDLModel(UserProfileExtensionModel model) {
        if (model == null) {
            return null;
        }
        UserProfileExtensionObject object = new UserProfileExtensionObject();
        // model.uid is a boxed Long, and a null uid becomes 0 instead of failing on unboxing.
        object.uid = model.uid == null ? 0L : model.uid;
        object.nick = model.nick;
        object.avatarMediaId = model.avatarMediaId;
        // A null Boolean counts as false, so the flag is set only when the model says true.
        object.isDataComplete = model.isDataComplete != null && model.isDataComplete;
        return object;
    }
}
