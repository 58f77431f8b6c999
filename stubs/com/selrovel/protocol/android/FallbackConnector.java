// Stand-in for the long-link protocol's fallback connector (used without a master connection).
package com.selrovel.protocol.android;

import android.app.PendingIntent;
import android.content.Context;

public class FallbackConnector extends Connector {

    public FallbackConnector(ConnectionService service, Context context, PendingIntent aliveIntent0, PendingIntent aliveIntent1) {
        super(service, context, aliveIntent0, aliveIntent1);
    }
}
