package com.alibaba.android.mcslive.commands;

/** Commands between the members of a link-mic live. */
public enum CommandTypeV2 {
    PAUSE, RESUME, TERMINATE, MUTE_AUDIO, UNMUTE_AUDIO, MUTE_VIDEO, UNMUTE_VIDEO
}
