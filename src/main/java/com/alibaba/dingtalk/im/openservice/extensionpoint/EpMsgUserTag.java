package com.alibaba.dingtalk.im.openservice.extensionpoint;

// SKELETON
public class EpMsgUserTag {
}
