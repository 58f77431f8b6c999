/*
 * Carries one string, mCid, which stays null until set.
 */
package com.alibaba.dingtalk.telebase.models;

public class TeleConfHeaderObject {

    public String mCid;
}
