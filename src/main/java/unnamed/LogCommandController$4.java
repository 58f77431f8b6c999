package unnamed;

import com.alibaba.android.dingtalkbase.settings.LowPowerSettingsManager;
import com.alibaba.android.rimet.biz.home.widget.UnReadCountManager;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class LogCommandController$4 extends LogCommandReceiver {
  final LogCommandController controller;

  public LogCommandController$4(LogCommandController controller, String command) {
    super(command);
    this.controller = controller;
  }

  @Override
  public final void onReceived(LogCommand value) {
    if (value != null) {
      // Catching Throwable keeps a failing lookup from escaping the receiver. Lines after the
      // failure, including the end marker, are then missing from the log.
      try {
        // Printed when the setting or its value is null.
        String fallback = "none";
        Logger.log("base", "", " ------- start dump notification setting -------");
        String text = String.valueOf(SwitchConfig.getInstance().getBooleanValue("im", "xpn_smart_push_enable", false));
        Logger.log("base", "", " smart push=" + text);
        CloudSetting notificationSetting = CloudSettingManager.getInstance().getSetting("notification_settings", "notification_enabled");
        text = fallback;
        if (notificationSetting != null) {
          text = fallback;
          if (notificationSetting.getValue() != null) {
            text = notificationSetting.getValue();
          }
        }

        Logger.log("base", "", " notification enable=" + text);
        SilenceModeSettings.getInstance();
        if (SilenceModeSettings.isSilenceModeEnabled()) {
          SilenceModeSettings.getInstance();
          long[] period = SilenceModeSettings.getSilencePeriod();
          // Fewer than two entries are logged as "invalid time".
          if (period.length > 1) {
            // The period values are formatted in UTC as HH:mm, so 3600000 prints as "01:00"
            // whatever the device zone.
            SimpleDateFormat format = new SimpleDateFormat("HH:mm");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            text = String.format("[%1s, %2s]", format.format(new Date(period[0])), format.format(new Date(period[1])));
          } else {
            text = "invalid time";
          }

          Logger.log("base", "", " silence mode=" + text);
        } else {
          Logger.log("base", "", " silence mode=close");
        }

        // This setting comes from the IM cloud setting service, not from CloudSettingManager as
        // above. Null is logged as "default".
        CloudSetting messageTypeSetting = IMEngine.getIMService(CloudSettingService.class).getSetting("notification_settings", "im_specific_message_switch_android");
        if (messageTypeSetting != null) {
          Logger.log("base", "", " message type = " + messageTypeSetting.getValue());
        } else {
          Logger.log("base", "", " message type = default");
        }

        LowPowerSettingsManager.Companion.getInstance();
        // The gray flag is always printed as "true". Only the enable flag is looked up.
        Object[] lowPowerArgs = new Object[]{"true", String.valueOf(LowPowerSettingsManager.isLowPowerModeEnabled())};
        Logger.log("base", "", String.format(" low power gray=%1s, enable=%2s", lowPowerArgs));
        UnReadCountManager.getInstance().dumpUnreadCount();
        Logger.log("base", "", " ------- dump end -------");
      } catch (Throwable e) {
        e.printStackTrace();
      }

    }
  }
}
