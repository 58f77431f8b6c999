package com.alibaba.android.dingtalkbase.video;

import java.io.Serializable;

/**
 * The video compression used when a caller names no other; handed over in a Bundle.
 */
public class DefaultVideoCompressWorker implements Serializable {
    private static final long serialVersionUID = 1L;
}
