// Stand-in for the outside SDK class com.selrovel.protocol.multiprocess.NotifyCallbackWrapper.
package com.selrovel.protocol.multiprocess;

public class NotifyCallbackWrapper {
}
