// Stand-in for the outside SDK class com.selrovel.protocol.connection.LWPConnection: the type only (its callers still need members that are not written yet).
package com.selrovel.protocol.connection;

public class LWPConnection {
}
