package com.alibaba.android.user.contact.homepage.v3.model;

import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.OrgInfoObject;

/** The title row of one of the user's organisations on the contact home: name, logo, what the user may do. */
public class OrgInfoModel extends BaseHomeViewModel {

    public final OrgEmployeeExtensionObject orgObject;
    public final long orgId;
    public final String orgName;
    public final String orgLogo;
    /** The organisation's chats are encrypted (a safety mark after the name). */
    public boolean isEncrypt;
    /** The row heads the contact home (else it is in the list of the other organisations). */
    public boolean isShowInHome;
    /** The organisation's branch rows show. */
    public boolean orgHasExpanded = true;
    /** A paid edition (exclusive or pro). */
    public final boolean isHighVersion;
    /** Flags the management page is opened with. */
    public int flag;
    public int lanxin_flag;
    /** Unread items waiting for the organisation's managers. */
    public int manageUnread;
    /** The row's place in the list. */
    public int position;

    public OrgInfoModel(OrgEmployeeExtensionObject orgObject) {
        this.orgObject = orgObject;
        this.orgId = orgObject.orgId;
        OrgInfoObject detail = orgObject.orgDetail;
        this.orgName = detail != null && detail.orgName != null ? detail.orgName : orgObject.orgName;
        this.orgLogo = OrgComponent.parseOrgLogoByOrgInfoObject(detail);
        this.isHighVersion = detail != null && (detail.dingExclusive || detail.dingPro);
    }

    @Override
    public ItemType getItemType() {
        return ItemType.OrgTitle;
    }

    /** The user manages the organisation. */
    public boolean canManage() {
        return orgObject.mIsAdmin || (orgObject.orgDetail != null && Boolean.TRUE.equals(orgObject.orgDetail.managePermission));
    }

    /** The organisation lets its members invite others. */
    public boolean canInvite() {
        OrgInfoObject detail = orgObject.orgDetail;
        return detail != null && detail.settingsObject != null && Boolean.TRUE.equals(detail.settingsObject.openInvite);
    }

    public int getManageUnread() {
        return manageUnread;
    }
}
