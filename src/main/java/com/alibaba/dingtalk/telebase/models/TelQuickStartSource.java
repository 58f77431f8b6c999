/*
 * Two sources: the local contacts and the call log.
 */
package com.alibaba.dingtalk.telebase.models;

public enum TelQuickStartSource {
    LOCAL_CONTACT, CALL_LOG;

}
