// Stand-in for the outside SDK class com.selrovel.protocol.android.IntentHelper.
package com.selrovel.protocol.android;

public class IntentHelper {
}
