package com.alibaba.dingtalk.telebase;

// SKELETON
public class TelConfProjectionInterface {
}
