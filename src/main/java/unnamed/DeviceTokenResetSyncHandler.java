/*
 * Handles sync pushes on the pns.feedback topic that can ask the app to reset its push tokens.
 * When the xpn_token_reset_enable_android preference is on and the batch is non-empty, it picks
 * the entry with the highest version. If that entry's instruct code parses to 1, it schedules an
 * unregister of the push channels followed by a forced re-register, ten seconds later on the main
 * thread. The ack is sent whenever one is supplied, even if nothing was done.
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.rimet.biz.xpn.sync.NotificationInstructModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alipay.mobile.beehive.util.ListUtil;

import java.util.List;

public final class DeviceTokenResetSyncHandler extends SyncDataHandler<NotificationInstructModel>
{
  private DeviceTokenResetSyncHandler()
  {
    super("pns.feedback", 110000, NotificationInstructModel.class);
  }

  @Override
  public final void onReceived(List<NotificationInstructModel> list, SyncAck ack)
  {
    Logger.log("im", "DeviceTokenResetSyncHandler", StringUtils.concat(new Object[] { "onReceive list size", Integer.valueOf(list == null ? 0 : list.size()) }));
    if ((PreferenceStore.getBoolean(null, "xpn_token_reset_enable_android", false)) && (!ListUtil.isEmpty(list)))
    {
      // Starts from the first entry and replaces it only on a strictly greater version, so the
      // earliest entry wins ties: versions 3, 5, 5 pick the first 5.
      NotificationInstructModel latest = list.get(0);
      for (NotificationInstructModel model : list)
      {
        if ((model != null) && (model.version > latest.version))
          latest = model;
      }
      // An instruct code that is missing or not numeric parses to 0, so it triggers no reset.
      if (NumberParser.parseInt(latest.instructCode, 0) == 1)
      {
        final Application application = AppContextHolder.getInstance().getApplication();
        Logger.log("im", "DeviceTokenResetSyncHandler", StringUtils.concat(new Object[] { "reset token version=", latest.version, "  application is null=", Boolean.valueOf(application == null) }));
        // unregister all push channels, then register them again
        MainThreadHandler.getInstance().postDelayed(new Runnable()
        {
          @Override
          public final void run()
          {
            XpnPushRegistrar.getInstance().refreshXpnTokensLegacy(application);
            XpnPushRegistrar.getInstance().refreshXpnTokens(application, true);
          }
        }
        , 10000L);
      }
    }
    if (ack != null)
      ack.success();
  }

  public static DeviceTokenResetSyncHandler getInstance()
  {
    return DeviceTokenResetSyncHandler.InstanceHolder.INSTANCE;
  }

  static final class InstanceHolder
  {
    private static final DeviceTokenResetSyncHandler INSTANCE = new DeviceTokenResetSyncHandler();

    private InstanceHolder()
    {
    }
  }
}
