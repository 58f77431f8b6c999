// Stand-in for the outside SDK class com.selrovel.protocol.ipc.IPCShareProxy.
package com.selrovel.protocol.ipc;

public class IPCShareProxy {
}
