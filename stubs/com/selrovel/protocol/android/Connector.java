// Stand-in for the outside SDK class com.selrovel.protocol.android.Connector.
package com.selrovel.protocol.android;

public class Connector {
}
