// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.callback.PermissionCallback.
package com.lanlerex.ldl.lesc.callback;

public class PermissionCallback {
}
