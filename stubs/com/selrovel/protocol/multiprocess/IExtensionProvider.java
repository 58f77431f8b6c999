// Stand-in for the outside SDK class com.selrovel.protocol.multiprocess.IExtensionProvider.
package com.selrovel.protocol.multiprocess;

public class IExtensionProvider {
}
