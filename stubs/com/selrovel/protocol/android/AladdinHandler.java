// Stand-in for the outside SDK class com.selrovel.protocol.android.AladdinHandler.
package com.selrovel.protocol.android;

public class AladdinHandler {
}
