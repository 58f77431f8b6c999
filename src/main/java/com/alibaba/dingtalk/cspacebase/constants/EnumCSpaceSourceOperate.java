package com.alibaba.dingtalk.cspacebase.constants;

// SKELETON
public enum EnumCSpaceSourceOperate {
    PREVIEW, ONLINE_EDIT;

}
