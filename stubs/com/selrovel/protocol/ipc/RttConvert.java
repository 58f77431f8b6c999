// Stand-in for the outside SDK class com.selrovel.protocol.ipc.RttConvert.
package com.selrovel.protocol.ipc;

public class RttConvert {
}
