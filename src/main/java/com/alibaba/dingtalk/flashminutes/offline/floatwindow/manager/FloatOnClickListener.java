/*
 * A click callback whose onClick does nothing unless overridden.
 */
package com.alibaba.dingtalk.flashminutes.offline.floatwindow.manager;

public class FloatOnClickListener {

    public void onClick() {
        
    }
}
