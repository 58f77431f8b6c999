package com.alibaba.android.teleconf.mozi.setting.data;

import com.alibaba.android.mozisdk.utils.DDCallback;

/**
 * Told when the group ban-word setting changes; the callback reports whether it was applied.
 */
public interface OnSettingBanWordChangedListener {
    void onSettingBanWordChanged(boolean banWord, DDCallback<Void> callback);
}
