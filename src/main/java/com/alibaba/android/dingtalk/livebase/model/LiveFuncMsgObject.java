package com.alibaba.android.dingtalk.livebase.model;

import java.io.Serializable;

public class LiveFuncMsgObject implements Serializable {
}
