/*
 * A plain data holder for a micro app; OAInterface reads its homepage field.
 */
package com.alibaba.dingtalk.oabase.models;

public class MicroAPPObject {

    public long appId;

    public String corpId;

    public String homepage;
}
