package com.alibaba.dingtalk.flashminutes.offline.waveview;

/** The direction a voice wave moves in: new nodes enter on the left or on the right. */
public enum WaveMode {
    LEFT_RIGHT,
    RIGHT_LEFT
}
