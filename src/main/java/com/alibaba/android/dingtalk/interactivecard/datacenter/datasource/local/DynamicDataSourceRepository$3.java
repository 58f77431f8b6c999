package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local;

import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;

/** Loads a card's dynamic data that the store does not hold, with the card's own pull config. */
public final class DynamicDataSourceRepository$3 implements Runnable {
    private final DynamicDataSourceRepository repository;
    private final String uniqueKey;
    private final InteractiveCardObject cardInfo;
    private final CardRequestObject requestObject;

    public DynamicDataSourceRepository$3(DynamicDataSourceRepository repository, String uniqueKey,
                                         InteractiveCardObject cardInfo, CardRequestObject requestObject) {
        this.repository = repository;
        this.uniqueKey = uniqueKey;
        this.cardInfo = cardInfo;
        this.requestObject = requestObject;
    }

    @Override
    public void run() {
        repository.requestDynamicData(uniqueKey, cardInfo.cardInstanceId, cardInfo.version, requestObject,
                cardInfo.dynamicDataPullConfigObject);
    }
}
