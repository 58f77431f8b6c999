// Stand-in for the outside SDK class com.selrovel.protocol.android.lwp.flowcontrol.CallStackCatcher.
package com.selrovel.protocol.android.lwp.flowcontrol;

public class CallStackCatcher {
}
