// Stand-in for the outside SDK class com.lanlerex.ldl.lesc.proxy.api.PedometerProxy.
package com.lanlerex.ldl.lesc.proxy.api;

public class PedometerProxy {
}
