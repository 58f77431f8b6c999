package com.alibaba.android.ding.data.idl;

/** The server's alert settings of a ding, handed to its general float window. */
public class DingAlertModel {
}
