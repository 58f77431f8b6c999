// Stand-in for the outside SDK class com.selrovel.protocol.android.LWPService.
package com.selrovel.protocol.android;

public class LWPService {
}
