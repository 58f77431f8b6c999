package com.alibaba.android.dingtalk.userbase;

/**
 * Replaces the contact tab's custom entry config while an exclusive realm is active; the realm
 * module sets it on {@link ContactInterface} and clears it with null.
 */
public interface ICustomEntryConfigInterceptor {
}
