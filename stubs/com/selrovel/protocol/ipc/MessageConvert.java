// Stand-in for the outside SDK class com.selrovel.protocol.ipc.MessageConvert.
package com.selrovel.protocol.ipc;

public class MessageConvert {
}
