// Stand-in for the long-link protocol's reply listener of one sent request.
package com.selrovel.protocol.android;

public interface Reply {

    void on(Object response);
}
