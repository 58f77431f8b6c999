package com.alibaba.android.mozisdk.mozi.idl.models;

/**
 * Key of a user in a request.
 */
public class MoziUserKeyInfo implements java.io.Serializable {
    public String userId;
    public String uidDomain;
}
