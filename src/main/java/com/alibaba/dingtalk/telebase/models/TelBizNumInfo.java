/*
 * Carries one flag, mBeValid, which stays false until set.
 */
package com.alibaba.dingtalk.telebase.models;

public class TelBizNumInfo {

    public boolean mBeValid;
}
