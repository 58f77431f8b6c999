// Stand-in for the outside SDK class com.selrovel.protocol.android.lwp.quic.QuicHandler.
package com.selrovel.protocol.android.lwp.quic;

public class QuicHandler {
}
