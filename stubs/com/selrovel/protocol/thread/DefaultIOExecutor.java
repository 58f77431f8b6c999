// Stand-in for the outside SDK class com.selrovel.protocol.thread.DefaultIOExecutor.
package com.selrovel.protocol.thread;

public class DefaultIOExecutor {
}
