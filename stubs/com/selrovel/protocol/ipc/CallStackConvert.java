// Stand-in for the outside SDK class com.selrovel.protocol.ipc.CallStackConvert.
package com.selrovel.protocol.ipc;

public class CallStackConvert {
}
