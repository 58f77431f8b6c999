// Stand-in for the native Exchange (EAS) mail engine's question to the app: is an account signed in.
package com.alibaba.alimei.eas.jni;

public interface EasAccountListener {
    boolean isAccountLogin(String accountName);
}
