// Stand-in for the native Exchange (EAS) mail engine's push result: the account and its changed folders.
package com.alibaba.alimei.eas.jni;

import java.util.ArrayList;

public final class EasPushResult {
    public String accountName;
    public ArrayList<String> changeFolders;

    public EasPushResult(String accountName, ArrayList<String> changeFolders) {
        this.accountName = accountName;
        this.changeFolders = changeFolders;
    }

    @Override
    public String toString() {
        return "EasPushResult{accountName=" + accountName + ", changeFolders=" + changeFolders + "}";
    }
}
