// Stand-in for the long-link protocol's app extension: what the app tells the link (its virtual host).
package com.selrovel.protocol.android;

public interface Extension {

    String vhost();
}
