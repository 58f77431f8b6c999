package com.alibaba.android.dingtalkim.video.tpinject;

import java.io.Serializable;

/**
 * The app's login adapter handed to the shooting screen with its intent.
 */
public final class TPLoginFactory implements Serializable {
    private static final long serialVersionUID = 1L;
}
