package com.alibaba.android.search;

/** Result groups (and tabs) of the search page; getValue() is the group's number in intents. */
public enum SearchGroupType {
    ALL(0),
    CONTACT(1),
    MY_GROUP(2),
    PUBLIC_GROUP(3),
    MSG(4),
    FUNCTION(5),
    LIGHT_APP(6),
    EXTERNAL_CONTACT(7),
    LOCAL_CONTACT(8),
    ORG_HOMEPAGE(9),
    DEPT(10),
    LABEL(11),
    MEETING_ROOM(12),
    RECENT_FILE(13),
    RECOMMEND(14),
    RECOMMEND_PLUS(15),
    DING(16),
    MAIL(17),
    SPACE(18),
    HUB_CARD(19),
    ASSURE(20);

    private final int value;

    SearchGroupType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
