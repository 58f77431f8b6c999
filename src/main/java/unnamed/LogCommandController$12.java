package unnamed;

import android.text.TextUtils;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;

public final class LogCommandController$12 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$12(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value == null) {
      return;
    }
    if (TextUtils.isEmpty(value.value)) {
      return;
    }
    // The value must be "module:key" with one colon. Java drops trailing empty parts, so "im:"
    // gives one part and is ignored, and "a:b:c" is ignored too. ":k" passes, with an empty
    // module.
    String[] parts = value.value.split(":");
    if (parts != null) {
      if (parts.length != 2) {
        return;
      }
      String module = parts[0];
      String key = parts[1];
      String configValue = MainModuleInterface.getInterfaceImpl().getConfigString(module, key, "");
      if (TextUtils.isEmpty(configValue)) {
        // Both defaults are queried, so the log shows whether the two lookups agree. For example:
        // "true:true, false:false".
        boolean trueDefault = MainModuleInterface.getInterfaceImpl().getConfigBoolean(module, key, true);
        boolean falseDefault = MainModuleInterface.getInterfaceImpl().getConfigBoolean(module, key, false);
        ProfileLogger.log("push lemon command,module=%s,key=%s,value=%s", new Object[]{module, key, StringUtils3.concat(new String[]{"true:", String.valueOf(trueDefault), ", false:", String.valueOf(falseDefault)})});
      }
      else {
        ProfileLogger.log("push lemon command,module=%s,key=%s,value=%s", new Object[]{module, key, configValue});
      }
    }

  }
}
