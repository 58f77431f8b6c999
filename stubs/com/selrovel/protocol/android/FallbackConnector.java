// Stand-in for the outside SDK class com.selrovel.protocol.android.FallbackConnector.
package com.selrovel.protocol.android;

public class FallbackConnector {
}
