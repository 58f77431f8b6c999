// Stand-in for the outside SDK class com.selrovel.protocol.multiprocess.INotifyCallback.
package com.selrovel.protocol.multiprocess;

public class INotifyCallback {
}
