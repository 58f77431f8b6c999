package unnamed;

import android.content.Context;
import android.util.Log;

import anet.channel.util.ALog;

public final class LogCommandController$1 extends LogCommandReceiver {
  final LogCommandController controller;
  final Context context;

  public LogCommandController$1(LogCommandController controller, String command, Context context) {
    super(command);
    this.controller = controller;
    this.context = context;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value == null) {
      return;
    }
    // These ALog settings change only the process that receives the command. Other processes get
    // the accs command through the service intent below.
    ALog.a(true);
    ALog.setUseTlog(false);
    // value.value names the target process, and empty means main.
    StartProcessHelper.startService(context, LogCommandController.buildCommandIntent(context, "cmd_open_accs", value.value));
    Log.e("channellog", "channellog:" + value.key);
  }
}
