// Stand-in for the outside SDK class com.alibaba.motu.crashreporter.ICrashReportSendListener.
package com.alibaba.motu.crashreporter;

public interface ICrashReportSendListener {
}
