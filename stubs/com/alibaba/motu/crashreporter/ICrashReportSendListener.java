// Stand-in for the crash reporter's send listener.
package com.alibaba.motu.crashreporter;

public interface ICrashReportSendListener {

    void beforeSend(CrashReport report);

    void afterSend(boolean success, CrashReport report);

    String getName();
}
