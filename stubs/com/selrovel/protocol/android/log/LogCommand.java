// Stand-in for the outside SDK class com.selrovel.protocol.android.log.LogCommand.
package com.selrovel.protocol.android.log;

public class LogCommand {
}
