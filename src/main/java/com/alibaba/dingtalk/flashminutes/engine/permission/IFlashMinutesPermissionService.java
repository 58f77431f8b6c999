package com.alibaba.dingtalk.flashminutes.engine.permission;

/**
 * Permission state of the loaded minutes: the nick shown for the viewer's current permission.
 */
public interface IFlashMinutesPermissionService {

    String getPermissionNick();

    void setPermissionNick(String permissionNick);
}
