// Stand-in for the phone maker's health kit: answer of an authorization status query.
package com.huawei.hihealthkit.auth;

public interface IDataAuthStatusListener {

    void onResult(int resultCode, String message, int[] writeTypes, int[] readTypes);
}
