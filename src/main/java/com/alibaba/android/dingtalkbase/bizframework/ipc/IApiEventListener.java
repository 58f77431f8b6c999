/*
 * Declares no members, so instances carry no state or behavior.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

public class IApiEventListener {
}
