package com.alibaba.android.teleconf.mozi.setting.data;

/**
 * Keys of the conference's local settings.
 */
public enum TeleSettingKey {
    PageLayoutMode,
    SpeakerModeVad,
    HideNotJoinedMember,
    NoiseSuppression,
    EnhanceNoiseMusicMode,
    FaceBeauty,
    ChatDanmaku,
    VideoConfGroupBanWord
}
