// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.proxy.EnvironmentProxy.
package com.lanlerex.ldl.lesc.proxy;

public class EnvironmentProxy {
}
