package com.alibaba.android.user.manager.header;

/** Kinds of header a list page (contacts, sessions) can show above its rows. */
public enum HeaderType {
    EMPTY,
    NETWORK,
    NETWORK_ERROR,
    LOW_POWER_GUIDE,
    PUSH_TASK,
    IMAGE_BANNER,
    IMAGE_GUIDE,
    CONTACT_SELECT_ALL,
    CONTACT_LABEL_SELECT_ALL,
    CONTACT_GUIDE_CREATE_DEPT,
    CONTACT_GUIDE_SET_MANAGER,
    CONTACT_ECOLOGICAL_ORG_UPGRADE_GUIDE
}
