package com.alibaba.android.mozisdk.conf.beauty;

import com.alibaba.android.mozisdk.conf.service.ApiService;

import owt.conference.videoeffect.beautify.BeautyFilterOption;

/**
 * Beauty-filter settings of the session.
 */
public interface BeautyFilterConfigService extends ApiService {
    /** Whether the preset configuration is used instead of the user's. */
    void setUsePresetConfig(boolean usePreset);

    /** Current value of a beauty parameter or switch. */
    Object getBeautyFilterConfig(BeautyFilterOption option);

    /** Sets a beauty parameter or switch of the user's settings; null clears it. */
    void updateBeautyFilterConfig(BeautyFilterOption option, Object value);
}
