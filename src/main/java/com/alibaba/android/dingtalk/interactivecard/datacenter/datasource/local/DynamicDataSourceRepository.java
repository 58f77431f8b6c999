/*
 * Fetches a card's dynamic data by unique key through InMemoryCardService, stores each answer as a
 * fresh entry in dynamicDataStore, then tells the listener. Each request goes out with a
 * DynamicDataAnswer holding the card's id, version, request and pull config, so the answer can be
 * stored without looking anything up again. The public requestDynamicData reuses the pull config
 * already held for the key, while PullMissingDataTask supplies the card's own config;
 * ClearDataTask empties the store.
 */
package com.alibaba.android.dingtalk.interactivecard.datacenter.datasource.local;

import android.util.Log;

import com.alibaba.android.dingtalk.interactivecard.Callback;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.CardRequestObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.DynamicDataPullConfigObject;
import com.alibaba.android.dingtalk.interactivecard.datacenter.models.InteractiveCardObject;
import com.alibaba.android.dingtalk.interactivecard.idl.InMemoryCardService;

import java.util.Map;

import unnamed.CardLogger;
import unnamed.DynamicDataEntry;

/**
 * Pulls cards' dynamic data from the server into the store and tells the listener. (No anonymous
 * classes here: the tasks PullMissingDataTask and ClearDataTask are named nested classes.)
 */
public final class DynamicDataSourceRepository {

    /** Told that the dynamic data under a key arrived for a card shown in a context. */
    public interface DynamicDataChangeListener {
        void onDynamicDataChange(String uniqueKey, Map<String, String> spaceContext, long cardInstanceId);
    }

    /**
     * When set, each request is logged at error level with its key.
     */
    public boolean debugEnabled;
    public final DynamicDataStore dynamicDataStore = new DynamicDataStore();
    /**
     * Called after every successful answer, once the new entry is saved.
     */
    private final DynamicDataChangeListener listener;

    public DynamicDataSourceRepository(DynamicDataChangeListener listener) {
        this.listener = listener;
    }

    /** Pulls again with the pull config held for the key. */
    public void requestDynamicData(String uniqueKey, long cardInstanceId, long cardVersion, CardRequestObject requestObject) {
        // With no entry held for the key yet, the pull goes out with a null config, and that null
        // is stored with the answer.
        DynamicDataEntry held = dynamicDataStore.queryMemoryByUniqueKey(uniqueKey);
        requestDynamicData(uniqueKey, cardInstanceId, cardVersion, requestObject, held == null ? null : held.pullConfig);
    }

    void requestDynamicData(final String uniqueKey, final long cardInstanceId, final long cardVersion,
                            final CardRequestObject requestObject, final DynamicDataPullConfigObject pullConfig) {
        if (debugEnabled) {
            Log.e("DynamicDataSource", "requestDynamicData: key = " + uniqueKey);
        }
        // The answer object captures every argument, since the store is written only when the
        // server replies.
        InMemoryCardService.getInstance().getDynamicData(uniqueKey, new DynamicDataAnswer(this, uniqueKey, cardInstanceId,
                cardVersion, requestObject, pullConfig));
    }

    void onDynamicData(String uniqueKey, long cardInstanceId, long cardVersion, CardRequestObject requestObject,
                       DynamicDataPullConfigObject pullConfig, String data) {
        // A fresh entry replaces any older one under the same key, so fields not set here do not
        // carry over from the previous pull.
        DynamicDataEntry entry = new DynamicDataEntry();
        entry.uniqueKey = uniqueKey;
        entry.cardInstanceId = cardInstanceId;
        entry.cardVersion = cardVersion;
        entry.dynamicData = data;
        entry.pullConfig = pullConfig;
        // lastPullTime records when the answer arrived, not when the request was sent.
        entry.lastPullTime = System.currentTimeMillis();
        dynamicDataStore.save(entry);
        // Saving first means a listener that reads the store sees the new data. The space context
        // is null when no request object came with the pull.
        listener.onDynamicDataChange(uniqueKey, requestObject == null ? null : requestObject.spaceContext, cardInstanceId);
    }

    /** The server's answer for one key. */
    static final class DynamicDataAnswer implements Callback<String> {
        private final DynamicDataSourceRepository repository;
        private final String uniqueKey;
        private final long cardInstanceId;
        private final long cardVersion;
        private final CardRequestObject requestObject;
        private final DynamicDataPullConfigObject pullConfig;

        DynamicDataAnswer(DynamicDataSourceRepository repository, String uniqueKey, long cardInstanceId, long cardVersion,
                          CardRequestObject requestObject, DynamicDataPullConfigObject pullConfig) {
            this.repository = repository;
            this.uniqueKey = uniqueKey;
            this.cardInstanceId = cardInstanceId;
            this.cardVersion = cardVersion;
            this.requestObject = requestObject;
            this.pullConfig = pullConfig;
        }

        @Override
        public void onSuccess(String data) {
            repository.onDynamicData(uniqueKey, cardInstanceId, cardVersion, requestObject, pullConfig, data);
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            // A failed pull only logs: the store keeps its old entry and the listener is not told.
            CardLogger.log("DynamicDataSource", "requestDynamicData fail, key:", uniqueKey, ", code:", errorCode, ", msg:", errorMsg);
        }
    }

    /** Loads a card's dynamic data that the store does not hold, with the card's own pull config. */
    public static final class PullMissingDataTask implements Runnable {
        private final DynamicDataSourceRepository repository;
        private final String uniqueKey;
        private final InteractiveCardObject cardInfo;
        private final CardRequestObject requestObject;

        public PullMissingDataTask(DynamicDataSourceRepository repository, String uniqueKey,
                                   InteractiveCardObject cardInfo, CardRequestObject requestObject) {
            this.repository = repository;
            this.uniqueKey = uniqueKey;
            this.cardInfo = cardInfo;
            this.requestObject = requestObject;
        }

        @Override
        public void run() {
            // Unlike the public overload, this takes the pull config from the card object rather
            // than from the store, so it works for a key that has no entry yet.
            repository.requestDynamicData(uniqueKey, cardInfo.cardInstanceId, cardInfo.version, requestObject,
                    cardInfo.dynamicDataPullConfigObject);
        }
    }

    /** Clears the held dynamic data. */
    public static final class ClearDataTask implements Runnable {
        private final DynamicDataSourceRepository repository;

        public ClearDataTask(DynamicDataSourceRepository repository) {
            this.repository = repository;
        }

        @Override
        public void run() {
            // Only the in-memory entries are removed; the listener is not told of it.
            repository.dynamicDataStore.clear();
        }
    }
}
