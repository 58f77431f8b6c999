package com.alibaba.android.teleconf.mozi.v3.video.vbackground.model;

/** Kinds of card on the virtual background pages; a card of a kind without a picture is known by its card name. */
public enum TeleVBCardType {
    NONE("none"),
    INNER_PIC("inner_pic"),
    USER_CUSTOM_PIC("user_custom_pic"),
    ADD_MENU("add_menu"),
    SECTION("section");

    private final String cardName;

    TeleVBCardType(String cardName) {
        this.cardName = cardName;
    }

    public String getCardName() {
        return cardName;
    }
}
