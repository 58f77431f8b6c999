// Stand-in for the outside SDK class com.selrovel.protocol.connection.ConnectionFactory: makes the
// long link's slave connections (see LWPConnection).
package com.selrovel.protocol.connection;

public class ConnectionFactory {
    private static final ConnectionFactory INSTANCE = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return INSTANCE;
    }

    public LWPConnection create(LWPConnection.ConnectionType type) {
        return new LWPConnection(type);
    }
}
