package com.alibaba.android.user.interconnect.model;

/** The badge of an interconnected (partner) platform: its colour (#RRGGBB), icon media id and name. */
public interface IInterconnectConfig {
    String getColor();

    String getIcon();

    String getName();
}
