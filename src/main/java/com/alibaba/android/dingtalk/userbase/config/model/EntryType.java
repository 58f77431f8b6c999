package com.alibaba.android.dingtalk.userbase.config.model;

/** Entries of the "me" page; jsonKey is the entry's key in the page config. */
public enum EntryType {
    STATE_MY_CARD("my_card"),
    STATE_ORG_DICTIONARY("org_dictionary"),
    STATE_ORG_SQUARE("org_square"),
    STATE_PERSONAL_NET_SPACE("personal_net_space"),
    STATE_SCHOOL_RECRUITMENT("school_recruitment"),
    STATE_SCHOOL_RECRUITMENT_V2("school_recruitment_v2"),
    STATE_SETTING("setting"),
    STATE_SMALL_GOAL("small_goal"),
    STATE_WELFARE_ENTRY("welfare_entry"),
    STATE_WORK_CIRCLE("work_circle");

    public final String jsonKey;

    EntryType(String jsonKey) {
        this.jsonKey = jsonKey;
    }
}
