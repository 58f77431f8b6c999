// Stand-in for the native Exchange (EAS) mail engine's HTTP transport: the app hands it an implementation.
package com.alibaba.alimei.eas.jni;

public interface EasHttpClient {
    void doGet(EasRequest request, EasHttpCallback callback);

    void doPost(EasRequest request, EasHttpCallback callback);

    void doOptions(EasRequest request, EasHttpCallback callback);
}
