// Stand-in for the native Exchange (EAS) mail engine's HTTP methods.
package com.alibaba.alimei.eas.jni;

public enum EasHttpMethod {
    GET,
    POST,
    OPTIONS
}
