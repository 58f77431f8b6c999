/*
 * Holds one call's service and action names, its arguments as JSON text, and an async flag.
 */
package com.alibaba.dingtalk.flutterinterface.plugin;

public class FlutterAPIRequest {

    public String serviceName;

    public String actionName;

    public String argJson;

    public boolean async;
}
