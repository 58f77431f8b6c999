// Stand-in for the Nest engine SDK (a native engine; no engine runs here): opens a link the engine's pages ask for.
package com.dingtalk.nest.core_plugin;

import android.app.Activity;

public interface NestSchemeService {
    void runScheme(Activity activity, String schemeUrl);
}
