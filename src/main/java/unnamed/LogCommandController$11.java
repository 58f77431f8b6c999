package unnamed;

import com.alibaba.wukong.WKManager;

public final class LogCommandController$11 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$11(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value == null) {
      return;
    }
    // Only the exact string "1" enables logging. Null, "0" or "true" all disable it.
    WKManager.setDebugLogEnable("1".equals(value.value));
  }
}
