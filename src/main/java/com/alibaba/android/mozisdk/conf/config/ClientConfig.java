package com.alibaba.android.mozisdk.conf.config;

/**
 * Client-side display limits of a conference.
 */
public class ClientConfig {
    /** The grid may not show nine tiles on a page. */
    public boolean isForbidNineGrid;
}
