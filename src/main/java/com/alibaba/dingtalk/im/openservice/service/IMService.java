package com.alibaba.dingtalk.im.openservice.service;

// SKELETON
public class IMService {
}
