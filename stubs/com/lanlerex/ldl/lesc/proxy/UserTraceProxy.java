// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.proxy.UserTraceProxy.
package com.lanlerex.ldl.lesc.proxy;

public class UserTraceProxy {
}
