package com.alibaba.dingtalk.safeguard.lwp.client.services;

// SKELETON
public class SafeGuardDispatcher {
}
