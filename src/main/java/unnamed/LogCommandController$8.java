package unnamed;

import android.content.Context;
import android.util.Log;

public final class LogCommandController$8 extends LogCommandReceiver {
  final LogCommandController controller;
  final Context context;

  public LogCommandController$8(LogCommandController controller, String command, Context context) {
    super(command);
    this.controller = controller;
    this.context = context;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value == null) {
      return;
    }
    // Opens UT logging only in the process named by value.value, with empty meaning main.
    // enableUtLogging covers all three processes.
    StartProcessHelper.startService(context, LogCommandController.buildCommandIntent(context, "cmd_open_ut", value.value));
    Log.e("channellog", "channellog:" + value.key);
  }
}
