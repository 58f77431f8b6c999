package unnamed;

import com.alibaba.dingtalk.javaoom.hprof.ManualHeapDumper;

public final class LogCommandController$6 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$6(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    OomMonitor monitor = OomMonitor.INSTANCE;
    // The command value is ignored. When the OOM monitor is disabled, the command does nothing and
    // logs nothing.
    if (OomMonitor.isEnabled()) {
      ManualHeapDumper.INSTANCE.forkStripDumpAsync();
    }
  }
}
