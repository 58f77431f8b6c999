package com.alibaba.android.dingtalkbase.service;

/**
 * A part of the app that lives and dies with one of its processes (named by the launch:
 * "MAIN", "tools", ...).
 */
public interface DDProcess {
}
