package com.alibaba.android.user.contact.homepage.v3.model;

import com.alibaba.android.dingtalk.userbase.config.ContactPageConfig;

/** One row of the contact home list; its item type picks the row's view. */
public abstract class BaseHomeViewModel {

    /** The kinds of rows; the ordinal is the list's view type. */
    public enum ItemType {
        Search, OrgTitle, SubBranch, OtherOrg, DynamicEntry, ContactTitle, Contact, OrgInviteNotify,
        OrgInviteCard, OrgInviteMore, NoOrgHeader, ContactSkeleton, DIVIDER, DIVIDE_LINE
    }

    public abstract ItemType getItemType();

    /** What the contact page shows, handed over by the list on each bind. */
    private ContactPageConfig pageConfig;

    public ContactPageConfig getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(ContactPageConfig pageConfig) {
        this.pageConfig = pageConfig;
    }
}
