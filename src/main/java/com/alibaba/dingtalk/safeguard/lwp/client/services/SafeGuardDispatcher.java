/*
 * An empty class; SafeGuardMain only stores the instance it is given.
 */
package com.alibaba.dingtalk.safeguard.lwp.client.services;

public class SafeGuardDispatcher {
}
