package com.alibaba.android.mozisdk.conf.service;

/**
 * Group photos taken of a conference.
 */
public interface SnapshotService extends ApiService {
}
