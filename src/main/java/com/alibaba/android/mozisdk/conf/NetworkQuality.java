package com.alibaba.android.mozisdk.conf;

/**
 * Quality of a member's media connection as the receiving side sees it.
 */
public enum NetworkQuality {
    Unknown,
    Good,
    Poor
}
