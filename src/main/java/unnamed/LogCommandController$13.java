package unnamed;

import com.alibaba.dingtalk.gaea.config.GaeaServiceInterface;

public final class LogCommandController$13 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$13(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    // Passes the command's key and value through unchanged. dumpGaeaConfig decides what to dump.
    GaeaServiceInterface.getInterfaceImpl().dumpGaeaConfig(value.key, value.value);
  }
}
