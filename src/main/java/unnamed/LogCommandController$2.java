package unnamed;

import com.alibaba.android.dingtalk.livebase.LiveInterface;

public final class LogCommandController$2 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$2(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if(value != null) {
      // Only the exact string "1" enables live debug logging. Null-safe, because the literal is
      // the receiver.
      boolean open = "1".equals(value.value);
      LiveInterface.getInterfaceImpl().setDebugLogEnable(open);
    }
  }
}
