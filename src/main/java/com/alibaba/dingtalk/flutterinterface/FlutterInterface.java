/*
 * Entry point to Flutter, got from the PluginManager by class. In this class no Flutter runs: each
 * fragment getter returns null, the scroll check returns false, and the other hooks do nothing
 * except navigation, which reports failure. createFragment and openPage forward to these methods,
 * so their results follow whatever a subclass overrides.
 */
package com.alibaba.dingtalk.flutterinterface;

import com.alibaba.dingtalk.dingtalkframework.api.plugin.PluginManager;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import java.util.Locale;

public class FlutterInterface {

    public static FlutterInterface getInstance() {
        return PluginManager.getInstance().getPlugin(FlutterInterface.class);
    }

    public Fragment createFragment(String url) {
        return getFlutterFragment(url);
    }

    public void preloadEngine() {
        
    }

    public void openFlutterPageByOriginUrl(Context context, Uri uri) {
        
    }

    public void navFlutterPage(Context context, Uri uri, FlutterFailBack flutterFailBack) {
        if (flutterFailBack != null) {
            // Every navigation, openPage included, reports "no_flutter" to a non-null failBack;
            // with a null one the failure is silent.
            flutterFailBack.onFailBack("no_flutter", "no flutter module");
        }
    }

    public void handleLanguageChanged(Locale locale) {
        
    }

    public Fragment getFlutterFragment(String str) {
        // Callers of createFragment get this null and must handle it.
        return null;
    }

    public boolean isFlutterFragmentScrolled(Fragment fragment) {
        return false;
    }

    public Fragment getFlutterFragment(String str, boolean z) {
        return null;
    }

    public void init(Application application) {
        
    }

    public void onApplicationCreate() {
        
    }

    public Fragment createFragment(String url, boolean transparent) {
        return getFlutterFragment(url, transparent);
    }

    /** Opens the Flutter page of uri; failBack hears why it could not. */
    public void openPage(Context context, Uri uri, FlutterFailBack failBack) {
        navFlutterPage(context, uri, failBack);
    }
}
