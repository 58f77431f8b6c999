package com.alibaba.dingtalk.im.openservice.model;

// SKELETON
public class Message {
}
