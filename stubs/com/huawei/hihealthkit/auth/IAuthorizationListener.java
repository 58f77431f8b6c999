// Stand-in for the outside SDK class com.huawei.hihealthkit.auth.IAuthorizationListener.
package com.huawei.hihealthkit.auth;

public class IAuthorizationListener {
}
