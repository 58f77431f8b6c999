package com.alibaba.android.dingtalk.extension.service;

/** Answers whether the caller of a bundle service holds a permission. */
public interface PermissionHandler {
    boolean checkPermission(String permission);
}
