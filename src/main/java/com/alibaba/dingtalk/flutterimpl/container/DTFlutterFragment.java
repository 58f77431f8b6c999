/*
 * Flutter page fragment on FlutterBoostFragment that, inside a DingtalkBaseActivity, forwards
 * lifecycle events to a FlutterPageExecutor's plugin manager. On resume it looks up the page
 * config, from cache when present, and colors the status bar from its statusBarStyle, using the
 * default config when the lookup fails. On destroy it broadcasts the page URL and query map
 * locally, then tears the executor down. It also stores scroll offsets reported through
 * IContainerScroller and exposes the executor through IPluginExecutorGetter.
 */
package com.alibaba.dingtalk.flutterimpl.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigFetcher;
import com.alibaba.dingtalk.flutterimpl.container.config.FlutterPageConfigObject;
import com.alibaba.dingtalk.flutterimpl.container.config.PageConfigFetchSource;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IContainerScroller;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutor;
import com.alibaba.dingtalk.flutterimpl.platform.plugin.IPluginExecutorGetter;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppContextHolder;
import unnamed.FlutterLog;
import unnamed.FlutterPageExecutor;
import unnamed.StringConcatUtils;

public class DTFlutterFragment extends FlutterBoostFragment implements IContainerScroller, IPluginExecutorGetter {
  /**
   * Last offset passed to onScroll.
   */
  public double scrollOffset;
  /**
   * When true, onResume skips the config lookup and status bar update; this class never assigns
   * it.
   */
  public boolean statusBarFetched;

  /**
   * Created only in onCreate and only for a DingtalkBaseActivity host, so each forward checks it
   * for null.
   */
  private FlutterPageExecutor pluginDelegate;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Activity activity = getActivity();
    if (activity instanceof DingtalkBaseActivity) {
      pluginDelegate = new FlutterPageExecutor((DingtalkBaseActivity) activity, this.getUrl());
      pluginDelegate.pluginManager.handleCreate();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (pluginDelegate != null) {
      pluginDelegate.pluginManager.handleResume();
    }
    if (statusBarFetched) {
      return;
    }
    Activity activity = getActivity();
    if (activity instanceof DingtalkBaseActivity) {
      // With fromCache true a cached config answers at once; otherwise the callback runs when the
      // Dart globalConf call replies.
      FlutterPageConfigFetcher.fetchPageConfig(PageConfigFetchSource.FETCH_FROM_FRAGMENT_PAGE_CREATE,  this.getUrl(), true,new FlutterPageConfigFetcher.PageConfigFetchCallback() {
        @Override
        public void onSuccess(FlutterPageConfigObject pageConfig) {
          if (pageConfig != null) {
            // A null config leaves the status bar unchanged.
            setStatusBarStyle((DingtalkBaseActivity) activity, pageConfig.statusBarStyle);
          }
        }

        @Override
        public void onException(String errorCode, String errorMsg) {
          FlutterLog.log(StringConcatUtils.concat(new String[]{"code: ",  errorCode, " , msg: ",  errorMsg }));
          FlutterPageConfigObject defaultPageConfig = FlutterPageConfigObject.getDefaultConfig();
          // Any failure, including no config for this page, falls back to the default
          // statusBarStyle.
          setStatusBarStyle((DingtalkBaseActivity) activity, defaultPageConfig.statusBarStyle);
        }
      });
    }
  }

  /**
   * "dark" passes BLACK and false, "light" passes WHITE and true; any other value, null included,
   * chooses by ThemeHelper.isDarkTheme().
   */
  public static void setStatusBarStyle(DingtalkBaseActivity activity, String statusBarStyle) {
    boolean isDarkMode;
    if (TextUtils.equals("dark",  statusBarStyle)) {
      isDarkMode = true;
    } else if (TextUtils.equals("light",  statusBarStyle)) {
      isDarkMode = false;
    } else {
      isDarkMode = ThemeHelper.isDarkTheme();
    }
    activity.setImmersiveStatusBarBackgroundColor(isDarkMode? Color.BLACK : Color.WHITE,  !isDarkMode);
  }

  @Override
  public void onPause() {
    super.onPause();
    if (pluginDelegate != null) {
      pluginDelegate.pluginManager.handlePause();
    }
  }

  @Override
  public final void a(Intent newIntent) {
    // The intent goes to the superclass first, then to the plugin manager when an executor exists.
    super.a(newIntent);
    if (this.pluginDelegate != null) {
      this.pluginDelegate.pluginManager.handleNewIntent(newIntent);
    }
  }

  @Override
  public void onDestroy() {
    // Sent before super.onDestroy and even without an executor, carrying the URL as f_page and the
    // query map as f_query_map.
    Intent intent = new Intent();
    intent.putExtra("f_page",  this.getUrl());
    Map<String, Object> urlParams = this.getUrlParams();
    if (urlParams == null || urlParams.isEmpty()) {
      // A null or empty map is swapped for a new HashMap, so the extra is never null.
      urlParams = new HashMap<String,   Object>();
    }
    intent.putExtra("f_query_map", (Serializable)urlParams);
    String action = "dutter_page_destroyed_notification";
    intent.setAction(action);
    LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext())
            .sendBroadcast(intent);
    super.onDestroy();
    if (pluginDelegate == null) {
      return;
    }
    FlutterPageExecutor delegate = pluginDelegate;
    // Drops the activity reference, lets the plugin manager tear down, then empties the executor's
    // callbacks.
    delegate.activity = null;
    delegate.pluginManager.handleDestroy();
    delegate.callbacks.clear();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (pluginDelegate == null) {
      return;
    }
    pluginDelegate.pluginManager.handleActivityResult(requestCode, resultCode, data);
  }

  @Override
  public IPluginExecutor getPluginExecutor() {
    // Null when the host activity is not a DingtalkBaseActivity.
    return pluginDelegate;
  }

  @Override
  public void onScroll(double scrollY) {
    scrollOffset = scrollY;
  }
}
