// Stand-in for the outside SDK class com.selrovel.protocol.multiprocess.MultiProcessUtils.
package com.selrovel.protocol.multiprocess;

public class MultiProcessUtils {
}
