package com.alibaba.dingtalk.im.openservice.model;

public class Message {
}
