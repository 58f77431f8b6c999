package com.alibaba.dingtalk.telebase;

public class TelConfProjectionInterface {
}
