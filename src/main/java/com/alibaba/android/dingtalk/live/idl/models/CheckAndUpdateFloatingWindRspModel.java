package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** The floating windows whose live has ended. */
public class CheckAndUpdateFloatingWindRspModel implements Serializable {
    public List<String> endedItems;
}
