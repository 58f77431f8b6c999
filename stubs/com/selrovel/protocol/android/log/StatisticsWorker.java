// Stand-in for the outside SDK class com.selrovel.protocol.android.log.StatisticsWorker.
package com.selrovel.protocol.android.log;

public class StatisticsWorker {
}
