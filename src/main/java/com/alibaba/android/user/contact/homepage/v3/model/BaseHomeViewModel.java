package com.alibaba.android.user.contact.homepage.v3.model;

/** One row of the contact home list; its item type picks the row's view. */
public abstract class BaseHomeViewModel {

    /** The kinds of rows; the ordinal is the list's view type. */
    public enum ItemType {
        Search, OrgTitle, SubBranch, OtherOrg, DynamicEntry, ContactTitle, Contact, OrgInviteNotify,
        OrgInviteCard, OrgInviteMore, NoOrgHeader, ContactSkeleton, DIVIDER, DIVIDE_LINE
    }

    public abstract ItemType getItemType();
}
