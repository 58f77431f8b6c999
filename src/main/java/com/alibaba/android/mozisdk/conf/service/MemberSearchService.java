package com.alibaba.android.mozisdk.conf.service;

/**
 * Searching the members of a large conference.
 */
public interface MemberSearchService extends ApiService {
}
