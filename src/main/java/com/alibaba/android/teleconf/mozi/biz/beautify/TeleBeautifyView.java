package com.alibaba.android.teleconf.mozi.biz.beautify;

import owt.conference.videoeffect.beautify.BeautyFilterOption;

/** The beauty panels' view side. */
public interface TeleBeautifyView {

    /** Told by the presenter when the seek bar moves the selected option, or everything is reset. */
    interface OnBeautyParamStateChangeListener {
        void onBeautySeekValueChange(BeautyFilterOption option, float value);

        void onBeautyValueReset();
    }
}
