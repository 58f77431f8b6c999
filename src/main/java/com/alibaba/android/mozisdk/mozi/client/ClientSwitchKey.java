package com.alibaba.android.mozisdk.mozi.client;

/**
 * Switches of the MCS client, answered by its {@link ClientSwitchProvider}.
 */
public enum ClientSwitchKey {
    ACTIVATE_FRAME_BUNDLE_RENDER_WHEN_USE,
    CLIENT_DATA_OPTIMIZE_V2_ENABLE,
    ENABLE_STREAM_LOAD_STRATEGY,
    ENABLE_VIDEO_DECODER_CACHE_POOL,
    OPT_BUNDLE_RENDER_ANR_ISSUE,
    OPT_RENDER_SELECT_STREAM_WHEN_ACTIVE,
    OPT_VAD_DETECT,
    ROOMS_CODE_ENABLE
}
