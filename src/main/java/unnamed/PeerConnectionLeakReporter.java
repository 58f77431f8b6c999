/*
 * Reports peer connection channel leaks from PCChannelGuard to ClientEventReporter as an
 * McsPeerConnectionLeak exception, at most once per hour.
 */
package unnamed;

import com.alibaba.android.mozisdk.conf.McsError;

import owt.conference.PCChannelGuard;

public final class PeerConnectionLeakReporter implements PCChannelGuard.PCChannelObserver {

  // 通道泄漏时上报最小间隔时间
  private static final long MIN_REPORT_LEAK_INTERVAL = 60 * 60 * 1000;

  private long lastLeakReportTime;

  @Override
  public final void onChannelLeak(int size) {
    long now = System.currentTimeMillis();
    // lastLeakReportTime starts at 0, so the first leak is reported; a leak 30 minutes after a
    // report is dropped.
    if (now - lastLeakReportTime > MIN_REPORT_LEAK_INTERVAL) {
      ClientEventReporter reporter = ClientEventReporter.getInstance();
      McsError error = McsError.McsPeerConnectionLeak;
      if (error != null) {
        reporter.onException(null, error.code(), error.message());
      }
      lastLeakReportTime = now;
    }
  }
}
