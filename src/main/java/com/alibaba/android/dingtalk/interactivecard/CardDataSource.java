/*
 * Declares the card data center's contract: reading, refreshing and updating cards, registering
 * listeners, disposing of cards, and preloads whose answer comes back through the nested callback.
 */
package com.alibaba.android.dingtalk.interactivecard;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** The interactive cards' data center: reads cards locally or from the server and sends interactions. */
public interface CardDataSource {

    /** Answer of a preload. */
    interface QueryCallback {
        void onSuccess();

        void onFail(String errorCode, String errorMsg);
    }

    /**
     * Each deprecated overload names a card by its bare id. Its twin takes a CardRequestObject,
     * which also carries the business id, the source and the space context.
     */
    @Deprecated
    CardInfo getCardInfo(long cardId);

    CardInfo getCardInfo(CardRequestObject requestObject);

    @Deprecated
    void refreshCardInfo(long cardId);

    void refreshCardInfo(CardRequestObject requestObject);

    @Deprecated
    void updateCardData(long cardInstanceId, JSONObject cardParam);

    void updateCardData(CardRequestObject requestObject, JSONObject cardParam);

    void registerListener(CardChangeListener listener);

    void unregisterListener(CardChangeListener listener);

    void disposeCardById(List<Long> cardIds);

    void clearCard();

    void preLoadCards(List<CardRequestObject> requestObjects, QueryCallback callback);
}
