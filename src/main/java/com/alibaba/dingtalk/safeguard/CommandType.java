/*
 * SafeGuardMain.getSecurityDataEx takes this type and returns null for its single constant.
 */
package com.alibaba.dingtalk.safeguard;

public enum CommandType {
    GET_ATTEND_SECURITY_DATA;

}
