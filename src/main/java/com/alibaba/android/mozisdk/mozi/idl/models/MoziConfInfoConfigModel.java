/*
 * Holds one per-conference flag, which as a primitive defaults to false.
 */
package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Per-conference feature configuration.
 */
public class MoziConfInfoConfigModel implements java.io.Serializable {
    public boolean enableBarrage;
}
