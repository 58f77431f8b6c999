// Stand-in for the outside SDK class com.huawei.hihealthkit.auth.IDataAuthStatusListener.
package com.huawei.hihealthkit.auth;

public class IDataAuthStatusListener {
}
