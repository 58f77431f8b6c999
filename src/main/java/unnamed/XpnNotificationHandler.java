/*
 * Routes a click on a push notification. The conference module first inspects the intent; then the
 * click is logged and tracked with its xpnType and contentType, and shown notifications are
 * optionally cleared. Finally it either opens the notification's target URL or falls back to the
 * home page. When the error-report preference is on, checkXpnConflict compares the openId in the
 * URL with the signed-in uid and reports a mismatch before routing. The helpers read query
 * parameters from the target URL and turn parse errors into defaults.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.rimet.impls.UserEngineInterfaceImpl;
import com.alibaba.android.rimet.utils.UrlUtils;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.telebase.TelConfInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.laiwang.alive.AliveManager;

import java.util.HashMap;
import java.util.Map;

public final class XpnNotificationHandler
{
  public static void handleXpnClick(Activity activity, Intent intent)
  {
    if (intent == null)
      return;
    TelConfInterface.getInstance().handleNotificationIntent(intent);
    String xpnType = intent.getStringExtra("xpnType");
    String targetUrl = intent.getStringExtra("targetUrl");
    // contentType is "0" for an empty URL, and null when the parameter is absent or parsing
    // throws; a null value is left out of the tracking map.
    String contentType = extractContentType(targetUrl);
    // Runs before routing, so a conflict is reported even when the click then falls back to home.
    boolean isMyXpn = checkXpnConflict(targetUrl);
    Map<String, String> params = new HashMap<String, String>(2);
    params.put("xpnType", xpnType);
    if (contentType != null)
      params.put("contentType", contentType);
    SpmTracker.getInstance().ctrlClicked(null, "xpn_notification_click", params);
    Logger.log("general", "", StringUtils.concat(new String[] { "Xpn notification click: ", xpnType, ", url: ", targetUrl }));
    if (MainModuleInterface.getInstance().getConfigBoolean("general", "xpn_notification_click_to_clean", true))
      XpnNotificationCleaner.getInstance(AppContextHolder.getInstance().getApplication()).clearNotifications();
    // The target opens only when the URL is non-empty, the click-to-home switch is off or home is
    // ready, and the conflict check passed or error reporting is off. If any of these fails, the
    // user is sent home instead.
    if ((!TextUtils.isEmpty(targetUrl))
        && ((!MainModuleInterface.getInstance().getConfigBoolean("general", "xpn_notification_click_to_home", false)) || (HomeSwitches.isHomeReady()))
        && ((isMyXpn) || (!PreferenceStore.getBoolean(null, "xpn_error_report_enable_android", false))))
    {
      UrlUtils.openUrl(activity, Uri.parse(targetUrl), (Intent) null);
      return;
    }
    ((Navigator)Doraemon.getArtifact("NAVIGATOR")).from(activity).to(QrUrlBuilder.buildQrUrl("/ding/home.html"), new IntentRewriter()
    {
      @Override
      public final Intent onIntentRewrite(Intent homeIntent)
      {
        // SINGLE_TOP | NEW_TASK | CLEAR_TOP
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return homeIntent;
      }
    });
  }

  private static String extractContentType(String url)
  {
    if (TextUtils.isEmpty(url))
      return "0";
    try
    {
      return Uri.parse(url).getQueryParameter("contentType");
    }
    catch (Throwable e)
    {
      Logger.log("base", "", "xpn click getContentType failed. " + e.getMessage());
      return null;
    }
  }

  private static long extractOpenId(String url)
  {
    if (TextUtils.isEmpty(url))
      return 0L;
    try
    {
      // A missing or non-numeric openId yields 0. That never equals a positive uid, so it counts
      // as a conflict.
      return NumberParser.parseLong(Uri.parse(url).getQueryParameter("openId"), 0L);
    }
    catch (Throwable e)
    {
      Logger.log("base", "XpnNavUtils", "xpn getOpenId failed. " + e.getMessage());
      return 0L;
    }
  }

  // returns false and reports a conflict when the notification targets another user
  private static boolean checkXpnConflict(String url)
  {
    if (!PreferenceStore.getBoolean(null, "xpn_error_report_enable_android", false))
      return true;
    long openId = extractOpenId(url);
    long currentUid = UserEngineInterfaceImpl.getInstance().getCurrentUid();
    // A current uid of 0 or less skips the comparison, and the method reports a match.
    if ((currentUid > 0L) && (openId != currentUid))
    {
      String token = AliveManager.getInstance().getToken();
      Logger.log("im", "XpnNavUtils", StringUtils.concat(new Object[] { "isMyXpn urlOpenId=", Long.valueOf(openId), ", currentUid=", Long.valueOf(currentUid) }));
      // The listener only logs the report's outcome; the method returns false whatever that
      // outcome is.
      XpnConflictService.getInstance().reportConflictEvent(token, openId, new ApiEventListener()
      {
        @Override
        public final void onException(String code, String reason)
        {
          Logger.log("im", "XpnNavUtils", StringUtils.concat(new String[] { "reportConflictEvent exception code=", code, ", reason=", reason }));
        }

        @Override
        public final void onProgress(Object data, int progress)
        {
        }

        @Override
        public final void onDataReceived(Object data)
        {
          Logger.log("im", "XpnNavUtils", StringUtils.concat(new String[] { "reportConflictEvent success" }));
        }
      });
      return false;
    }
    return true;
  }
}
