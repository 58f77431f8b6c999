package com.alibaba.android.dingtalk.userbase.model;

import com.alibaba.android.dingtalk.userbase.idl.namecard.CardRoomPushModel;

/** A name-card exchange as the pages use it. */
public class CardRoomPushObject {
    public String roomId;
    public long uid;

    /** Null for a null model. */
    public static CardRoomPushObject fromIdl(CardRoomPushModel model) {
        if (model == null) {
            return null;
        }
        CardRoomPushObject object = new CardRoomPushObject();
        object.roomId = model.roomId;
        object.uid = model.uid == null ? 0L : model.uid;
        return object;
    }
}
