package com.alibaba.android.dingtalk.live.idl.models;

import java.io.Serializable;
import java.util.List;

/** The floating windows to check, by live uuid. */
public class CheckAndUpdateFloatingWindReqModel implements Serializable {
    public List<String> items;
}
