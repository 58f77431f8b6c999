// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.proxy.DingTalkProxy.
package com.lanlerex.ldl.lesc.proxy;

public class DingTalkProxy {
}
