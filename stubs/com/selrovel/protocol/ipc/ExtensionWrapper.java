// Stand-in for the outside SDK class com.selrovel.protocol.ipc.ExtensionWrapper.
package com.selrovel.protocol.ipc;

public class ExtensionWrapper {
}
