// Stand-in for the outside SDK class com.selrovel.protocol.android.Foreground.
package com.selrovel.protocol.android;

public class Foreground {
}
