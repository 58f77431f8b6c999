// Stand-in for the long-link protocol's handler of requests sent to a subscribed topic: it answers through
// the callback.
package com.selrovel.protocol.android;

import com.selrovel.protocol.lang.Callback;

public interface Receive {

    void apply(Object request, Callback response);
}
