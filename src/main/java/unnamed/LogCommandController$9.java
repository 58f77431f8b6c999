package unnamed;

import android.content.Context;
import android.util.Log;

public final class LogCommandController$9 extends LogCommandReceiver {
  final LogCommandController controller;
  final Context context;

  public LogCommandController$9(LogCommandController controller, String command, Context context) {
    super(command);
    this.controller = controller;
    this.context = context;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value == null) {
      return;
    }
    // Closes UT logging only in the process named by value.value, with empty meaning main. Other
    // processes keep their current state.
    StartProcessHelper.startService(context, LogCommandController.buildCommandIntent(context, "cmd_close_ut", value.value));
    Log.e("channellog", "channellog:" + value.key);
  }
}
