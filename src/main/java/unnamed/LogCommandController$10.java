package unnamed;

import android.app.Application;
import android.util.Log;

public final class LogCommandController$10 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$10(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value == null) {
      return;
    }
    // "thread" or "service" selects a single dump. Any other value, including null, runs both.
    Log.e("channellog", "channellog:" + value.key);
    if ("thread".equals(value.value)) {
      final Application application = AppContextHolder.getInstance().getApplication();
      final Thread thread = new Thread(new DumpHelper$1(application));
      thread.setName("dump_thread");
      thread.start();
    }
    else if ("service".equals(value.value)) {
      final Application application = AppContextHolder.getInstance().getApplication();
      new Thread(new DumpHelper$2(application), "dump_service").start();
    }
    else {
      // Both dumps run one after the other on one thread. Every command starts a new named thread,
      // so repeated commands can overlap.
      new Thread(new Runnable() {
        @Override
        public final void run() {
          DumpHelper.dumpThreads(AppContextHolder.getInstance().getApplication());
          DumpHelper.dumpServices(AppContextHolder.getInstance().getApplication());
        }
      }, "dump_thread_all").start();
    }
  }
}
