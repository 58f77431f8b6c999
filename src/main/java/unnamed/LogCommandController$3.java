package unnamed;

import com.alibaba.android.dingtalk.config.base.GaeaConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.Module;
import com.alibaba.android.dingtalkbase.tools.ProcessRebootManager;

public final class LogCommandController$3 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$3(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value != null) {
      // The config switch defaults to true, so a missing entry still allows the reboot. The
      // command value is ignored beyond being non-null.
      if (GaeaConfigInterface.getBooleanConfig(GaeaConfigInterface.getInterfaceImpl(), Module.GENERAL.getValue(), "kill_process_enable_android", true)) {
        Logger.log("dingtalkbase", "", "channellog cmd_kill_process");
        ProcessRebootManager manager = ProcessRebootManager.getInstance();
        BackgroundRebootHelper.log("try reboot when be background", false);
        // The reboot is not immediate. It waits until the app is in the background, then runs the
        // manager's callback.
        BackgroundRebootHelper.rebootWhenBackground(manager.rebootCallback);
      }

    }
  }
}
