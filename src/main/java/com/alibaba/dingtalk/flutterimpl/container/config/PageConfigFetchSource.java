/*
 * Tells whether a page config came from page creation or engine init.
 */
package com.alibaba.dingtalk.flutterimpl.container.config;

public enum PageConfigFetchSource {
    FETCH_FROM_FRAGMENT_PAGE_CREATE, FETCH_FROM_ENGINE_INIT;

}
