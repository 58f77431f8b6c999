package com.alibaba.dingtalk.cspace.model;

public class CsDentry {

    public boolean getDentryModel() {
        return false;
    }

    public boolean getSpace() {
        return false;
    }
}
