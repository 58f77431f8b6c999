// Stand-in for the outside SDK class com.selrovel.protocol.ipc.MessageTools.
package com.selrovel.protocol.ipc;

public class MessageTools {
}
