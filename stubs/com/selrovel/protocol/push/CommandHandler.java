// Stand-in for the outside SDK class com.selrovel.protocol.push.CommandHandler.
package com.selrovel.protocol.push;

public class CommandHandler {
}
