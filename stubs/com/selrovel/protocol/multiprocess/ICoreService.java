// Stand-in for the outside SDK class com.selrovel.protocol.multiprocess.ICoreService.
package com.selrovel.protocol.multiprocess;

public class ICoreService {
}
