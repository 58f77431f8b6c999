package unnamed;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.health.Health;
import com.alibaba.doraemon.impl.health.utils.HealthLogUtil;

public final class LogCommandController$5 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$5(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    // Runs for any command, even null, because the value is never read. The request is logged
    // before the HEALTH artifact dumps its power report.
    HealthLogUtil.log("cmd_dump_power_report", "cmd_dump_power_report");
    ((Health) Doraemon.getArtifact("HEALTH")).dumpPowerReport();
  }
}
