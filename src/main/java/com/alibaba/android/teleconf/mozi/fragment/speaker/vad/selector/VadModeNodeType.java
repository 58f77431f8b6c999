package com.alibaba.android.teleconf.mozi.fragment.speaker.vad.selector;

/**
 * Why a member is in the main view of the speaker layout: a one-to-one call's peer, a focused
 * member or shared document, the one who talks (VAD stream), the fallback when nobody talks, or
 * the default pick.
 */
public enum VadModeNodeType {
    ActiveOneToOne,
    Focus,
    VadStream,
    FailOver,
    Default
}
