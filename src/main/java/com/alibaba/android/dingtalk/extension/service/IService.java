package com.alibaba.android.dingtalk.extension.service;

/** A service the host app offers its bundles. */
public interface IService {
}
