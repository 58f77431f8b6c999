// Stand-in for the outside SDK class com.selrovel.protocol.connection.ConnectionFactory.
package com.selrovel.protocol.connection;

public class ConnectionFactory {
}
