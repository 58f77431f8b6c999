package unnamed;

import android.content.Context;
import android.util.Log;

import anet.channel.util.ALog;

public final class LogCommandController$7 extends LogCommandReceiver {
  final LogCommandController controller;
  final Context context;

  public LogCommandController$7(LogCommandController controller, String command, Context context) {
    super(command);
    this.controller = controller;
    this.context = context;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value == null) {
      return;
    }
    // This only affects the receiving process. The close command for the target process named by
    // value.value goes out below.
    ALog.a(false);
    StartProcessHelper.startService(context, LogCommandController.buildCommandIntent(context, "cmd_close_accs", value.value));
    Log.e("channellog", "channellog:" + value.key);
  }
}
