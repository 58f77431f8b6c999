package com.alibaba.dingtalk.dingtalkframework.impl.plugin;

/**
 * Marks a placeholder implementation: isEmpty() tells that it stands for no real one.
 */
public interface EmptyImplMark {
    boolean isEmpty();
}
