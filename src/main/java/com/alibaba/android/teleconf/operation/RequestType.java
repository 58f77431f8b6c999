package com.alibaba.android.teleconf.operation;

/** What a new call or meeting would start, for the check against one already going on. */
public enum RequestType {
    REQUEST_CONF_VIDEO
}
