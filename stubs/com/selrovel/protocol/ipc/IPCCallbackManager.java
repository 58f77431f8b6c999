// Stand-in for the outside SDK class com.selrovel.protocol.ipc.IPCCallbackManager.
package com.selrovel.protocol.ipc;

public class IPCCallbackManager {
}
