package com.alibaba.android.dingtalkim.base.parameter;

/**
 * What a video recording is started with.
 */
public final class VideoRecordParameter {
    /** No shooting template is asked for. */
    public static final long TEMPLATE_ID_NOT_DEFINED = -1L;

    private VideoRecordParameter() {
    }
}
