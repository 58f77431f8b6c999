// Stand-in for the sonic (ultrasonic code) SDK, a native engine not here: sending a code (not used by the app beyond its listener type).
package com.dingtalk.sonic;

public class SonicBroadcaster {

    public interface IBroadcastListener {
    }
}
