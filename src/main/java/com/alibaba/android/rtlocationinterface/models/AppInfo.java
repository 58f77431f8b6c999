package com.alibaba.android.rtlocationinterface.models;

import java.io.Serializable;

/** An app that asked for the user's location trace. */
public class AppInfo implements Serializable {
}
