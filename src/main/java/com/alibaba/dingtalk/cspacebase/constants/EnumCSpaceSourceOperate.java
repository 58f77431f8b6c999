/*
 * The two ways a space file can be opened: preview or online edit.
 */
package com.alibaba.dingtalk.cspacebase.constants;

public enum EnumCSpaceSourceOperate {
    PREVIEW, ONLINE_EDIT;

}
