// Stand-in for the phone maker's health kit: marks a context that reaches the health service out of band.
package com.huawei.hihealthkit.context;

public interface OutOfBandContext {
}
