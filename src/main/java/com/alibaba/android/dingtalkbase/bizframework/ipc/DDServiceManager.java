/*
 * Offers a static init entry point whose body runs no statements.
 */
package com.alibaba.android.dingtalkbase.bizframework.ipc;

public class DDServiceManager {

    public static void init() {
        
    }
}
