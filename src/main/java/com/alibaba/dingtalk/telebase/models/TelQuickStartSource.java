package com.alibaba.dingtalk.telebase.models;

// SKELETON
public enum TelQuickStartSource {
    LOCAL_CONTACT, CALL_LOG;

}
