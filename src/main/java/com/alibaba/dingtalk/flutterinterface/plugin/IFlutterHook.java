/*
 * A contract for receiving a named event with its parameters as a JSON object.
 */
package com.alibaba.dingtalk.flutterinterface.plugin;

public interface IFlutterHook {
    void dispatchEvent(String eventName, org.json.JSONObject params);
}
