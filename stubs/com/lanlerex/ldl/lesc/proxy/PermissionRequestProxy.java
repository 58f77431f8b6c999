// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.proxy.PermissionRequestProxy.
package com.lanlerex.ldl.lesc.proxy;

public class PermissionRequestProxy {
}
