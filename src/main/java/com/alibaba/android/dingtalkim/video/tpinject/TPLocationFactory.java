package com.alibaba.android.dingtalkim.video.tpinject;

import java.io.Serializable;

/**
 * The app's location adapter handed to the shooting screen with its intent.
 */
public final class TPLocationFactory implements Serializable {
    private static final long serialVersionUID = 1L;
}
