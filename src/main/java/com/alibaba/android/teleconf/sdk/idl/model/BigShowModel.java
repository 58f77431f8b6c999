package com.alibaba.android.teleconf.sdk.idl.model;

import java.io.Serializable;

/** A big-show message of a conference, pushed by sync type 2012. */
public class BigShowModel implements Serializable {
}
