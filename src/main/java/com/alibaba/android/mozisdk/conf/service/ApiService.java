package com.alibaba.android.mozisdk.conf.service;

/**
 * Marks a per-session service reached through {@code IConfSession.getAPI}.
 */
public interface ApiService {
}
