// Stand-in for the native Exchange (EAS) mail engine's question to the app: is the network up.
package com.alibaba.alimei.eas.jni;

public interface EasNetworkInterface {
    boolean isNetworkAvailable();
}
