// Stand-in for the outside SDK class com.selrovel.protocol.thread.IOExecutor.
package com.selrovel.protocol.thread;

public class IOExecutor {
}
