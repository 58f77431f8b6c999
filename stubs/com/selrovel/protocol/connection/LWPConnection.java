// Stand-in for the outside SDK class com.selrovel.protocol.connection.LWPConnection.
package com.selrovel.protocol.connection;

public class LWPConnection {
}
