/*
 * An empty class with no fields or methods, usable only as a type.
 */
package com.alibaba.dingtalk.flutterinterface.plugin;

public class FlutterAPIResponse {
}
