package com.alibaba.dingtalk.cspace.model;

// SKELETON
public class CsDentry {

    public boolean getDentryModel() {
        return false;
    }

    public boolean getSpace() {
        return false;
    }
}
