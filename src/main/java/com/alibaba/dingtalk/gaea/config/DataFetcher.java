package com.alibaba.dingtalk.gaea.config;

/**
 * Supplies the data the config service needs from the app: the user's org ids.
 */
public interface DataFetcher {
    void fetchOrgIds(DataFetcherCallback callback);
}
