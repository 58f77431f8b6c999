package com.alibaba.android.ding.base.objects.idl;

/** A user as the DING server names one. */
public class UidExModel {
    public Long uid;
}
