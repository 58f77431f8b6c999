// Stand-in for the outside SDK class com.selrovel.protocol.android.ConnectionService.
package com.selrovel.protocol.android;

public class ConnectionService {
}
