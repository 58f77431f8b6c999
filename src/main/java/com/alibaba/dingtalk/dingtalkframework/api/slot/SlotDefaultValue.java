package com.alibaba.dingtalk.dingtalkframework.api.slot;

/**
 * What a slot answers when its config has no value: nothing, or the default implementation.
 */
public enum SlotDefaultValue {
    EMPTY,
    USE_DEFAULT_IMPL
}
