// Stand-in for the outside SDK class com.selrovel.protocol.ipc.MessageWrapper.
package com.selrovel.protocol.ipc;

public class MessageWrapper {
}
