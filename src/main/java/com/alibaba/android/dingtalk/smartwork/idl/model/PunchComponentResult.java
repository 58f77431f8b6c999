package com.alibaba.android.dingtalk.smartwork.idl.model;

import java.io.Serializable;

/** The attendance server's answer to a component clock-in. */
public class PunchComponentResult implements Serializable {
}
