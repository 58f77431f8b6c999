// Stand-in for the native Exchange (EAS) mail engine's error codes.
package com.alibaba.alimei.eas.jni;

public enum EASERRORCODE {
    EAS_NET_ERROR,
    EAS_NET_CONNECT_TIMEOUT_ERROR,
    EAS_NET_SOCKET_RW_TIMEOUT_ERROR
}
