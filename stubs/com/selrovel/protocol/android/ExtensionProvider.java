// Stand-in for the outside SDK class com.selrovel.protocol.android.ExtensionProvider.
package com.selrovel.protocol.android;

public class ExtensionProvider {
}
