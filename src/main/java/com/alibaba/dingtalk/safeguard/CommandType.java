package com.alibaba.dingtalk.safeguard;

// SKELETON
public enum CommandType {
    GET_ATTEND_SECURITY_DATA;

}
