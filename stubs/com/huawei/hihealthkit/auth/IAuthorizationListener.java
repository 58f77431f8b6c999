// Stand-in for the phone maker's health kit: answer of an authorization request.
package com.huawei.hihealthkit.auth;

public interface IAuthorizationListener {

    void onResult(int resultCode, Object result);
}
