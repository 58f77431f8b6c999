package com.alibaba.android.teleconf.mozi.biz.beautify;

import androidx.fragment.app.Fragment;

import owt.conference.videoeffect.beautify.BeautyFilterOption;

/** Keeps the beauty settings of the effect page's panels and hands them to the session's beauty filter. */
public interface IBeautifyPresenter {
    void setSelectedFragment(Fragment selectedFragment);

    void handleSeekBarEvent(int progress, boolean fromUser);

    void handleResetEvent();

    boolean isBeautyEnable();

    void selectBeautyParam(Fragment panel, BeautyFilterOption param);

    void updateBeautyParamValue(BeautyFilterOption param, Object value, boolean notifyEffectChanged);

    Object getBeautyParamValue(BeautyFilterOption param);

    void addOnBeautyParamStateChangeListener(TeleBeautifyView.OnBeautyParamStateChangeListener listener);

    void removeOnBeautyParamStateChangeListener(TeleBeautifyView.OnBeautyParamStateChangeListener listener);
}
