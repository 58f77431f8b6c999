// Stand-in for the outside SDK class com.selrovel.protocol.android.ConfCommand.
package com.selrovel.protocol.android;

public class ConfCommand {
}
