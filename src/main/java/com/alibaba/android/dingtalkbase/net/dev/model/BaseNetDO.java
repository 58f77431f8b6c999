package com.alibaba.android.dingtalkbase.net.dev.model;

import java.io.Serializable;

/**
 * One recorded network entry of the developer log; handed to its detail screen in an Intent.
 */
public class BaseNetDO implements Serializable {
    private static final long serialVersionUID = 1L;
}
