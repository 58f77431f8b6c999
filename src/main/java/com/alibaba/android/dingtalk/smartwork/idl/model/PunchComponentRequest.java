package com.alibaba.android.dingtalk.smartwork.idl.model;

import java.io.Serializable;

/** A clock-in made through a component of the attendance service. */
public class PunchComponentRequest implements Serializable {
}
