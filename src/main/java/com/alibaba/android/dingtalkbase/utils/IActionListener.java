/*
 * Callback base whose onDone does nothing until a subclass overrides it.
 */
package com.alibaba.android.dingtalkbase.utils;

public class IActionListener {

    public void onDone() {
        
    }
}
