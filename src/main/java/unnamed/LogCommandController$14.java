package unnamed;

import com.alibaba.doraemon.DoraemonSwitch;

public final class LogCommandController$14 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$14(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value != null) {
      // Only the exact string "1" enables. Any other value disables.
      DoraemonSwitch.setDebugLogEnable("1".equals(value.value));
    }
  }
}
