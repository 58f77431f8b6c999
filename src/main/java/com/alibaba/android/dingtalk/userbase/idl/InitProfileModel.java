package com.alibaba.android.dingtalk.userbase.idl;

import java.io.Serializable;

/** Profile data a new user enters while signing up. */
public class InitProfileModel implements Serializable {
}
