/*
 * Registers and unregisters the app's vendor push channels through AliveManager, using one lazily
 * created shared instance. refreshXpnTokens throttles itself with lastResetTime, then runs
 * registerAllXpn, which tries each vendor in turn behind its support check and switches.
 * refreshXpnTokensLegacy unregisters every supported channel. With the
 * xpn_token_reset_enable_android preference on, both run on the calling thread and registration
 * uses registerXpnV2 with the force flag. With it off, work goes to a background thread group and
 * registerXpn, which is not given force.
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.rimet.RimetDDContext;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.laiwang.alive.AliveManager;
import com.alibaba.laiwang.xpn.XpnUtils;

public class XpnPushRegistrar
{
  private static volatile XpnPushRegistrar sInstance = null;
  public long lastResetTime = 0L;

  /**
   * Double-checked locking on the volatile field means concurrent first calls still create a
   * single instance.
   */
  public static XpnPushRegistrar getInstance()
  {
    if (sInstance == null)
      synchronized (XpnPushRegistrar.class)
      {
        if (sInstance == null)
          sInstance = new XpnPushRegistrar();
      }
    return sInstance;
  }

  private XpnPushRegistrar()
  {
  }

  public final void refreshXpnTokens(final Application application, final boolean force)
  {
    if (application == null)
      return;
    long now = System.currentTimeMillis();
    // at most once every two hours unless forced
    if ((now - this.lastResetTime < 7200000L) && (!force))
      return;
    this.lastResetTime = now;
    if (PreferenceStore.getBoolean(null, "xpn_token_reset_enable_android", false))
    {
      registerAllXpn(application, force);
      return;
    }
    getXpnThread().start(new Runnable()
    {
      @Override
      public final void run()
      {
        XpnPushRegistrar.registerAllXpn(application, force);
      }
    });
  }

  private static void registerAllXpn(Application application, boolean force)
  {
    FeatureConfig.getInstance();
    FeatureConfig.isEnabled("f_cspace_xpn_fcm", true);
    registerMiuiXpn(application, force);
    registerHuaweiXpn(application, force);
    registerVivoXpn(application, force);
    registerOppoXpn(application, force);
    registerMeizuXpn(application, force);
  }

  public final void refreshXpnTokensLegacy(final Application application)
  {
    // A null application does nothing in either branch.
    if (PreferenceStore.getBoolean(null, "xpn_token_reset_enable_android", false))
    {
      if (application == null)
        return;
      unregisterAllXpn(application);
      return;
    }
    if (application == null)
      return;
    getXpnThread().start(new Runnable()
    {
      @Override
      public final void run()
      {
        XpnPushRegistrar.unregisterAllXpn(application);
      }
    });
  }

  private static void unregisterAllXpn(Application application)
  {
    // Each supported channel is unregistered by its own code (1, 2, 8, 16, 32 or 64); the register
    // helpers pass the same codes for the vendors they cover.
    if (XpnUtils.isSupportMIUIPush(application))
      AliveManager.getInstance().unregisterXpn(1);
    if (XpnUtils.isSupportHuaweiPush(application))
      AliveManager.getInstance().unregisterXpn(2);
    if (XpnUtils.isSupportFCM(application))
      AliveManager.getInstance().unregisterXpn(8);
    if (XpnUtils.isSupportOPPOPush(application))
      AliveManager.getInstance().unregisterXpn(16);
    if (XpnUtils.isSupportVivoPush(application))
      AliveManager.getInstance().unregisterXpn(32);
    if (XpnUtils.isSupportMeizuPush(application))
      AliveManager.getInstance().unregisterXpn(64);
  }

  private static void registerMiuiXpn(Application application, boolean force)
  {
    if (XpnUtils.isSupportMIUIPush(application))
      registerXpnChannel(1, force, new String[] { XpnKeys.getAppId(1), XpnKeys.getAppKey(1) });
  }

  private static void registerHuaweiXpn(Application application, boolean force)
  {
    if (XpnUtils.isSupportHuaweiPush(application))
      registerXpnChannel(2, force, new String[] { XpnKeys.getAppId(2), XpnKeys.getAppKey(2) });
  }

  private static void registerVivoXpn(Application application, boolean force)
  {
    FeatureConfig.getInstance();
    if ((FeatureConfig.isEnabled("f_switch_xpn_vivo_enable", true)) && (XpnUtils.isSupportVivoPush(application)))
      registerXpnChannel(32, force, new String[] { null, null });
  }

  private static void registerOppoXpn(Application application, boolean force)
  {
    FeatureConfig.getInstance();
    if ((FeatureConfig.isEnabled("f_switch_xpn_oppo_enable", true)) && (XpnUtils.isSupportOPPOPush(application)))
    {
      // When DeviceUtils.isOnePlus is true, the im config xpn_oneplus_push_enable (default true)
      // must also be on.
      if ((DeviceUtils.isOnePlus()) && (!MainModuleInterface.getInstance().getConfigBoolean("im", "xpn_oneplus_push_enable", true)))
        return;
      registerXpnChannel(16, force, new String[] { XpnKeys.getAppId(16), XpnKeys.getAppKey(16) });
    }
  }

  private static void registerMeizuXpn(Application application, boolean force)
  {
    // This channel stays off unless the im config xpn_meizu_push_enable is set, because its
    // default is false.
    if ((MainModuleInterface.getInstance().getConfigBoolean("im", "xpn_meizu_push_enable", false)) && (XpnUtils.isSupportMeizuPush(application)))
      registerXpnChannel(64, force, new String[] { XpnKeys.getAppId(64), XpnKeys.getAppKey(64) });
  }

  private static void registerXpnChannel(int type, boolean force, String[] keys)
  {
    // The preference is read again here, so the call style follows its value now, which may differ
    // from the value that chose the thread in refreshXpnTokens.
    if (PreferenceStore.getBoolean(null, "xpn_token_reset_enable_android", false))
    {
      AliveManager.getInstance().registerXpnV2(type, null, force, keys);
      return;
    }
    AliveManager.getInstance().registerXpn(type, null, keys);
  }

  private static com.alibaba.doraemon.threadpool.Thread getXpnThread()
  {
    // Fetches the thread artifact and configures it on every call: it is grouped under the
    // RimetDDContext simple name, with group concurrency set to 1 and immediate priority.
    com.alibaba.doraemon.threadpool.Thread thread = (com.alibaba.doraemon.threadpool.Thread)Doraemon.getArtifact("THREAD");
    thread.addThread2Group(RimetDDContext.class.getSimpleName());
    thread.setGroupConcurrents(1);
    thread.setPriority(Priority.IMMEDIATE);
    return thread;
  }
}
