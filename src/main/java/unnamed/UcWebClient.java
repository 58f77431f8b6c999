/*
 * Extends the UC web view client to turn web view core events into statistics, logs and alarms, to
 * answer camera permission prompts from pages, and to manage a spare static web view.
 * onWebViewEvent dispatches by event number, and its load timing and blank-page tracking keep
 * per-instance state across calls, so one client should serve one web view's event stream.
 * Creation and release of the static web view are posted to a shared handler, so they run in
 * posting order on that handler's thread. UcWebClientBuilder creates clients and places the given
 * web view in the client's WebViewHolder.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.webkit.ValueCallback;

import com.alibaba.android.rimet.exclusive.ExclusiveInterface;
import com.alibaba.lightapp.runtime.ariver.manager.RimetWebTaskManager;
import com.alibaba.lightapp.runtime.hpm.HpmAccessor;
import com.alibaba.lightapp.runtime.monitor.AlarmManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.monitor.WebLogger;
import com.alibaba.lightapp.runtime.webview.RimetWebView;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.RenderProcessGoneDetail;
import com.uc.webview.export.extension.UCClient;

import java.util.HashMap;
import java.util.Map;

public class UcWebClient extends UCClient {
   String tag = "UCClientTestINFO";
   /**
    * Mark which blank-page durations have been seen in the current run; 3 and 6 must have been
    * seen for later stages to report, and all three are cleared after 9.
    */
   private boolean blankReached3s = false;
   private boolean blankReached6s = false;
   private boolean blankReached9s = false;
   /**
    * Time taken from the latest event 4; zero means no start has been seen, which keeps events 5
    * to 8 from reporting.
    */
   private double loadStartTime = 0.0D;
   private WebViewHolder webViewHolder = new WebViewHolder();

   @Override
   public WebResourceRequest onWillSendRequest(WebResourceRequest request) {
      return super.onWillSendRequest(request);
   }

   /**
    * view must be non-null because its URL is read before the try; inside the try, a malformed
    * payload such as a non-HashMap or a non-numeric time throws and is only printed.
    */
   @Override
   public void onWebViewEvent(WebView view, int event, Object data) {
      super.onWebViewEvent(view, event, data);
      String url = view.getUrl();

      try {
         ExclusiveInterface.getInstance();
         // Both the exclusive build and the feature switch are required; the posts only queue the
         // work, and handling of the same event continues below.
         if (ExclusiveInterface.isExclusive() && FeatureSwitch4.isEnabled("ra_635x_zsd_render_android")) {
            if (event == 108) {
               StaticWebViews.StaticWebViewHolder.handler.post(StaticWebViews.StaticWebViewHolder.releaseStaticWebViewTask);
            } else if (event == 109) {
               StaticWebViews.StaticWebViewHolder.handler.post(StaticWebViews.StaticWebViewHolder.createStaticWebViewTask);
            }
         }

         // Event 19: the page rendered black
         if (event == 19) {
            // The payload is logged as text, an alarm and a statistic are sent, and the one-time
            // relaunch dialog is offered; the return skips the timing and blank-page switch.
            String detail = String.valueOf(data);
            HashMap<String, String> detailMap = new HashMap<>();
            detailMap.put("detail", detail);
            WebLogger.getInstance().logMiddle(url, url, "BLACK", detailMap, "detail", detail);
            WebLogger.getInstance().vipAlarm(url, 205600013, "BLACK", detailMap, false);
            RuntimeStatistics.commitUCBlack("H5", "", url, detail, "", "0", "0");
            BlackAlertDialog.showBlackAlertDialog();
            return;
         }

         // Events 5 to 8 report elapsed time against the latest event 4: a start of "1000" and an
         // event 6 at "1450" commit 450.0 as T1.
         switch(event) {
         case 4:
            this.loadStartTime = Double.valueOf((String)((HashMap)data).get("time"));
            return;
         case 5: {
            double time = Double.valueOf((String)((HashMap)data).get("time"));
            if (this.loadStartTime > 0.0D) {
               RuntimeStatistics.commitUCLoadTimeT0(url, time - this.loadStartTime);
               return;
            }
            break;
         }
         case 6: {
            double time = Double.valueOf((String)((HashMap)data).get("time"));
            if (this.loadStartTime > 0.0D) {
               RuntimeStatistics.commitUCLoadTimeT1(url, time - this.loadStartTime);
               return;
            }
            break;
         }
         case 7: {
            double time = Double.valueOf((String)((HashMap)data).get("time"));
            if (this.loadStartTime > 0.0D) {
               RuntimeStatistics.commitUCLoadTimeT2(url, time - this.loadStartTime);
               return;
            }
            break;
         }
         case 8: {
            double time = Double.valueOf((String)((HashMap)data).get("time"));
            if (this.loadStartTime > 0.0D) {
               RuntimeStatistics.commitUCLoadTimeT3(url, time - this.loadStartTime);
               return;
            }
            break;
         }
         case 9: {
            // Blank page has lasted the given number of seconds
            int blankSeconds = Integer.parseInt(data.toString());
            // A run of 3, 6 and 9 reports at 6, then raises the alarm and reports again at 9; a
            // run that starts at 6 reports nothing, and reaching 9 clears all three flags either
            // way for the next page.
            if (blankSeconds == 3) {
               this.blankReached3s = true;
            }

            if (blankSeconds == 6) {
               this.blankReached6s = true;
               if (this.blankReached3s) {
                  // The offline flag is read from the view only for a RimetWebView with the
                  // statistics switch on; otherwise false is reported.
                  if (view instanceof RimetWebView && FeatureSwitch4.isEnabled("ra_6325x_h5_offline_statics_android")) {
                     reportBlankPage(url, blankSeconds, ((RimetWebView)view).isOfflinePage());
                  } else {
                     reportBlankPage(url, blankSeconds, false);
                  }
               }
            }

            if (blankSeconds == 9) {
               this.blankReached9s = true;
               // blankReached9s was set just above, so this checks that both 3 and 6 were seen.
               if (this.blankReached3s && this.blankReached6s && this.blankReached9s) {
                  AlarmManager.getInstance().openWebViewBlankWarn(url, true);
                  if (view instanceof RimetWebView && FeatureSwitch4.isEnabled("ra_6325x_h5_offline_statics_android")) {
                     reportBlankPage(url, blankSeconds, ((RimetWebView)view).isOfflinePage());
                  } else {
                     reportBlankPage(url, blankSeconds, false);
                  }
               }

               this.blankReached3s = false;
               this.blankReached6s = false;
               this.blankReached9s = false;
               return;
            }
            break;
         }
         default:
            break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Logs at high level and commits a blank-page statistic; the app id is looked up from the URL,
    * and the message embeds the seconds.
    */
   private static void reportBlankPage(String url, int seconds, boolean offline) {
      Map<String, String> params = new HashMap<>();
      params.put("appId", HpmAccessor.getInstance().getAppIdByUrl(url));
      params.put("msg", StringUtils.concat(new String[]{"白屏时间超过", String.valueOf(seconds), "s"}));
      WebLogger.getInstance().logHigh(false, url, url, "UC_BLANKPAGE", params, "UC_BLANKPAGE", "出现白屏持续", seconds, "秒");
      RuntimeStatistics.commitUCBlankPage("NewBlankPage", url, true, seconds, offline);
   }

   @Override
   public void onSaveFormDataPrompt(int id, ValueCallback<Boolean> callback) {
      super.onSaveFormDataPrompt(id, callback);
   }

   /**
    * Only responses that carry an httpcode are committed, together with their url entry, which may
    * be absent.
    */
   @Override
   public void onReceivedDispatchResponse(HashMap<String, String> response) {
      super.onReceivedDispatchResponse(response);
      if (response != null && response.get("httpcode") != null) {
         RuntimeStatistics.commitPageStatus((String)response.get("url"), (String)response.get("httpcode"));
      }

   }

   @Override
   public boolean onWillInterceptResponse(HashMap<String, String> response) {
      return super.onWillInterceptResponse(response);
   }

   @Override
   public void onFirstLayoutFinished(boolean finished, String url) {
      super.onFirstLayoutFinished(finished, url);
   }

   @Override
   public void onFirstVisuallyNonEmptyDraw() {
      super.onFirstVisuallyNonEmptyDraw();
   }

   @Override
   public void onMoveCursorToTextInput(UCClient.MoveCursorToTextInputResult result) {
      super.onMoveCursorToTextInput(result);
   }

   @Override
   public void onResourceDidFinishLoading(String url, long time) {
      super.onResourceDidFinishLoading(url, time);
   }

   @Override
   protected Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url, int type) {
      return super.shouldOverrideUrlLoading(view, url, type);
   }

   /**
    * Answers the callback with an allow entry of yes or no. With the feature switch off, or for
    * any type other than camera, the callback is not called. A null params or no top activity
    * answers no at once.
    */
   @Override
   public void onGeneralPermissionsShowPrompt(Map<String, String> params, final ValueCallback<Map<String, String>> callback) {
      if (!FeatureSwitch4.isSwitchOn("ga_6555x_h5_camera_permission_android")) {
         return;
      }

      if (callback != null) {
         final Map<String, String> result = new HashMap<>();
         if (params != null) {
            String type = (String)params.get("type");
            params.get("origin");
            Activity topActivity = RimetWebTaskManager.INSTANCE.getTopActivity();
            if (topActivity == null) {
               RuntimeTrace.trace("UCCore", null, "onGeneralPermissionsShowPrompt", "activity is null");
               result.put("allow", "no");
               callback.onReceiveValue(result);
               return;
            }

            if ("camera".equals(type)) {
               String[] permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
               // All three permissions must be held to answer yes directly; otherwise they are
               // requested with code 18, and the answer comes from the callback, where denial and
               // never-ask both give no.
               if (!PermissionRequester.hasPermissions(topActivity, permissions)) {
                  PermissionRequester.requestPermissions(topActivity, 18, permissions, new PermissionCallback() {
                     @Override
                     public final void grant() {
                        result.put("allow", "yes");
                        callback.onReceiveValue(result);
                     }

                     @Override
                     public final void onDenied() {
                        RuntimeTrace.trace("UCCore", (Map)null, "onGeneralPermissionsShowPrompt", "permission deny");
                        result.put("allow", "no");
                        callback.onReceiveValue(result);
                     }

                     @Override
                     public final void onNeverAsk() {
                        RuntimeTrace.trace("UCCore", (Map)null, "onGeneralPermissionsShowPrompt", "permission deny never ask");
                        result.put("allow", "no");
                        callback.onReceiveValue(result);
                     }
                  });
               } else {
                  result.put("allow", "yes");
                  callback.onReceiveValue(result);
               }
            }
         } else {
            RuntimeTrace.trace("UCCore", (Map)null, "onGeneralPermissionsShowPrompt", "params is null");
            result.put("allow", "no");
            callback.onReceiveValue(result);
         }

      }
   }

   public static final class StaticWebViews {
      /**
       * Reloads a web view whose render process died after 300 ms on the shared handler, and
       * returns true to report the crash as handled; a null view returns false.
       */
      static final class RecoveringWebViewClient extends WebViewClient {
         private RecoveringWebViewClient() {
         }

         @Override
         public final boolean onRenderProcessGone(final WebView view, RenderProcessGoneDetail detail) {
            if (view != null) {
               StaticWebViewHolder.handler.postDelayed(new Runnable() {
                  @Override
                  public final void run() {
                     view.reload();
                  }
               }, 300L);
               return true;
            } else {
               return false;
            }
         }
      }

      /**
       * Owns at most one static web view. The no-argument Handler binds to the looper of the
       * thread that first loads this class, and both tasks run there, so they never overlap and
       * run in the order they were posted.
       */
      static final class StaticWebViewHolder {
         private static WebView staticWebView;
         private static final Handler handler = new Handler();
         private static final Runnable createStaticWebViewTask = new Runnable() {
            @Override
            public final void run() {
               // Creation is skipped while a view exists, so repeated 109 events build no second
               // one; the application context ties it to no activity.
               if (StaticWebViewHolder.staticWebView == null) {
                  Application application = AppContextHolder.getInstance().getApplication();
                  if (application != null) {
                     RuntimeTrace.trace("UCCore", (Map)null, "onRenderProcessReady - create static webview");

                     try {
                        StaticWebViewHolder.staticWebView = new WebView(application);
                        StaticWebViewHolder.staticWebView.setWebViewClient(new RecoveringWebViewClient());
                        StaticWebViewHolder.staticWebView.loadUrl("about:blank?static");
                     } catch (Throwable e) {
                        RuntimeTrace.trace("UCCore", (Map)null, "onRenderProcessReady - create static webview failure, context: " + application, e);
                        // A partly built view is destroyed and cleared so that a later create
                        // starts over.
                        if (StaticWebViewHolder.staticWebView != null) {
                           StaticWebViewHolder.staticWebView.destroy();
                           StaticWebViewHolder.staticWebView = null;
                        }
                     }
                  }
               }

            }
         };
         private static final Runnable releaseStaticWebViewTask = new Runnable() {
            @Override
            public final void run() {
               // Clearing the field after destroy lets the next create build a fresh view.
               if (StaticWebViewHolder.staticWebView != null) {
                  RuntimeTrace.trace("UCCore", (Map)null, "onIsolateRenderProcessReady - release old static webview");
                  StaticWebViewHolder.staticWebView.destroy();
                  StaticWebViewHolder.staticWebView = null;
               }
            }
         };

         private StaticWebViewHolder() {
         }
      }
   }

   /**
    * Collects settings in a WebViewState; build makes a new client on each call and copies the web
    * view into its holder only when one was set.
    */
   public static final class UcWebClientBuilder {
      private WebViewHolder.WebViewState webViewState = new WebViewHolder.WebViewState();

      public final UcWebClientBuilder webView(WebView webView) {
         this.webViewState.webView = webView;
         return this;
      }

      public final UcWebClient build() {
         UcWebClient client = new UcWebClient();
         WebViewHolder.WebViewState state = this.webViewState;
         WebViewHolder holder = client.webViewHolder;
         if (holder != null && state.webView != null) {
            holder.webView = state.webView;
         }

         return client;
      }
   }
}
