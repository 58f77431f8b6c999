// Stand-in for the phone maker's health kit: answer of a query.
package com.huawei.hihealth.listener;

public interface ResultCallback {

    void onResult(int resultCode, Object result);
}
