// Stand-in for the outside SDK class com.selrovel.protocol.android.log.LogWorker.
package com.selrovel.protocol.android.log;

public class LogWorker {
}
