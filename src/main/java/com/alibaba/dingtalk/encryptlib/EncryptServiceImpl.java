/*
 * Offers a static loadSo hook that does nothing when called.
 */
package com.alibaba.dingtalk.encryptlib;

public class EncryptServiceImpl {

    public static void loadSo() {
        
    }
}
