/*
 * An entrance that always reports itself invisible, with one width mode, NORMAL.
 */
package com.alibaba.dingtalk.im.openservice.extensionpoint;

public class EpHomeEntrance {

    public enum WidthCalculateMode {
        NORMAL;
    }

    public boolean isVisible() {
        return false;
    }
}
