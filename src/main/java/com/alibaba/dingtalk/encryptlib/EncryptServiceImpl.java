package com.alibaba.dingtalk.encryptlib;

// SKELETON
public class EncryptServiceImpl {

    public static void loadSo() {
        
    }
}
