package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;

/** The answer to a thumb-up switch. */
public class GroupLivePraiseStatusRspModel implements Serializable {
    public Boolean disableThumbup;
}
