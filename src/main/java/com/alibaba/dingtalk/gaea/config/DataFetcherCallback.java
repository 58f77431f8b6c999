package com.alibaba.dingtalk.gaea.config;

import java.util.List;

/**
 * Receives what a DataFetcher fetched, or why it could not.
 */
public interface DataFetcherCallback {
    void onDataReceived(List<Long> orgIds);

    void onException(String code, String reason);
}
