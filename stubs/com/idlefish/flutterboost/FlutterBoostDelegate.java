// Stand-in for the Flutter router library's delegate: how the app opens native and Flutter routes.
package com.idlefish.flutterboost;

import unnamed.FlutterRoute;

public interface FlutterBoostDelegate {
    void pushNativeRoute(FlutterRoute options);

    void pushFlutterRoute(FlutterRoute options);

    boolean popRoute(FlutterRoute options);
}
