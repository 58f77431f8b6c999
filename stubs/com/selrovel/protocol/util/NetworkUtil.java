// Stand-in for the outside SDK class com.selrovel.protocol.util.NetworkUtil.
package com.selrovel.protocol.util;

public class NetworkUtil {
}
