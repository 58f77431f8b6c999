// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.callback.RequestPermissionListener.
package com.lanlerex.ldl.lesc.callback;

public class RequestPermissionListener {
}
