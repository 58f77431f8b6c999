// Stand-in for the outside SDK class com.selrovel.protocol.connection.ConnectionFactory: the type only (its callers still need members that are not written yet).
package com.selrovel.protocol.connection;

public class ConnectionFactory {
}
