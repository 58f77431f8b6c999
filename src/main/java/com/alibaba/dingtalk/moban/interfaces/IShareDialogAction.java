package com.alibaba.dingtalk.moban.interfaces;

// SKELETON
public class IShareDialogAction {
}
