package com.alibaba.android.teleconf.sdk.idl.model;

import java.io.Serializable;

/** A business call-number message of a conference, pushed by sync type 2020. */
public class BizCallNumModel implements Serializable {
}
