package com.alibaba.android.dingtalk.interactivecard.datacenter.models;

import java.util.Map;

/** What a card is asked for with: its instance id, the business it shows in and that place's context. */
public class CardRequestObject {
    public long cardInstanceId;
    /** The id of the business object showing the card (e.g. the message id). */
    public String bizId;
    /** Where the card shows ("im", ...). */
    public String bizSource;
    /** Context of the place the card shows in (conversation id, org id...); names the dynamic data. */
    public Map<String, String> spaceContext;
    /** Asks for the dynamic data again even when a copy is held. */
    public boolean refreshDynamicData;

    public static CardRequestObject createObject(long cardInstanceId, String bizId, String bizSource) {
        CardRequestObject requestObject = new CardRequestObject();
        requestObject.cardInstanceId = cardInstanceId;
        requestObject.bizId = bizId;
        requestObject.bizSource = bizSource;
        return requestObject;
    }
}
