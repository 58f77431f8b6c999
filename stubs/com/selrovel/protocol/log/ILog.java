// Stand-in for the outside SDK class com.selrovel.protocol.log.ILog.
package com.selrovel.protocol.log;

public interface ILog {
}
