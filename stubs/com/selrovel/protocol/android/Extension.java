// Stand-in for the outside SDK class com.selrovel.protocol.android.Extension.
package com.selrovel.protocol.android;

public class Extension {
}
