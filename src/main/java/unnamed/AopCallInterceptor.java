/*
 * Hooks calls delivered by the AOP bridge: callBeforeBridge sorts each invocation into one
 * category, and callAfterBridge re-runs the same matchers to act on the call once it has run.
 * Content-resolver call() invocations can be recorded for launch tracking, and
 * WifiManager.getConnectionInfo can be answered from a cached WifiInfo. File and content-resolver
 * deletes are reported, Google service internals have their throwable cleared, bitmap calls feed
 * size and leak checks, and URL opens have their connection result replaced. The httpInterceptor
 * field carries state from the before hook to the after hook, and most categories are gated by
 * remote switches.
 */
package unnamed;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.alibaba.android.rimet.receiver.ConnectionChangeReceiver;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.impl.health.Statistics.memory.BitmapAopUtil;
import com.alibaba.doraemon.impl.health.Statistics.memory.ErrorInfo;
import com.alibaba.doraemon.impl.health.Statistics.memory.OnOverBitmapListener;
import com.alibaba.doraemon.impl.health.Statistics.network.NetworkAopUtil;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.wireless.security.aopsdk.AopBridgeDelegate;
import com.alibaba.wireless.security.aopsdk.Invocation;

import java.net.URLConnection;
import java.util.List;

/**
 * Description :Aop代理方法处理器，在这里做hook的入口
 */
public final class AopCallInterceptor extends AopBridgeDelegate {
    /**
     * Read once when the interceptor is built; it only gates recording of content-resolver call()
     * arguments, not whether such calls are recognized.
     */
    private boolean verbose = LaunchSwitches.isVerboseEnabled();
    /**
     * Assigned only in callBeforeBridge when a URL-open call matches, and never reset, so once any
     * such call has been seen it stays non-null and callAfterBridge applies the endpoint filter
     * from then on.
     */
    private HttpInterceptor httpInterceptor;
    /**
     * Per-instance guard so BitmapAopUtil is given the reporting listener only once.
     */
    private boolean bitmapListenerRegistered = false;

    public AopCallInterceptor() {
    }

    /**
     * The checks run in a fixed order and the first match decides the result, so a call that fits
     * several categories is handled only by the earliest. The Google, bitmap and URL-open branches
     * return true with no work here because callAfterBridge does their handling; the
     * content-resolver call() branch returns false.
     */
    @Override
    public final boolean callBeforeBridge(Invocation invocation) {
        super.callBeforeBridge(invocation);
        if (LaunchProviderHelper.isContentResolverCall(invocation.thiz, invocation.getProxyName())) {
            if (verbose && invocation != null) {
                LaunchProviderHelper.handleLaunchQuery(invocation.thiz, invocation.getProxyName(), invocation.getArgs());
            }
            return false;
        } else if (isGoogleServiceCall(invocation)) {
            return true;
        } else if (isBitmapCall(invocation)) {
            return true;
        } else if (isUrlOpenCall(invocation)) {
            httpInterceptor = new HttpInterceptor();
            return true;
        } else {
            // With the switch off, the WiFi branch is skipped and control falls through to the
            // delete handlers.
            boolean checkResult = HomeSwitches.isWifiInfoGettingOptEnabled() ?
                    WifiManagerCallMatcher.isWifiInfoCall(invocation.thiz, invocation.getProxyName()) : false;
            if (checkResult) {
                if (invocation != null) {
                    WifiInfo wifiInfo = null;
                    if (WifiManagerCallMatcher.isWifiInfoCall(invocation.thiz, invocation.getProxyName())) {
                        wifiInfo = ConnectionChangeReceiver.getWifiInfo();
                    }
                    // When a cached WifiInfo exists, the real getConnectionInfo call is blocked
                    // and the cached value becomes its result; otherwise the real call proceeds.
                    // Both cases return true.
                    if (wifiInfo != null) {
                        invocation.setShouldBlock(true);
                        invocation.setResult(wifiInfo);
                        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                            Logger.logWithCategory("general", "AopDelegate", "WifiInfoGetting block call");
                        }
                    } else if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                        Logger.logWithCategory("general", "AopDelegate", "WifiInfoGetting real call");
                    }
                }
                return true;
            } else {
                // Short-circuit: the content-resolver handler is tried only when the call was not
                // a File.delete() match.
                return FileDeleteAopHandler.handleFileDelete(invocation) || FileDeleteAopHandler.handleContentResolverDelete(invocation);
            }
        }
    }

    @Override
    public final void callAfterBridge(Invocation invocation) {
        String invocationInfo;
        String operation;
        if (isGoogleServiceCall(invocation)) {
            // Clearing the throwable drops any exception the Google service call raised; the log
            // records which path was taken.
            if (invocation.getThrowable() != null) {
                invocation.setThrowable(null);
                operation = "set throwable null";
            } else {
                operation = "do nothing";
            }

            // Builds a line such as
            // [callAfterBridge]invocation={proxyName=X,annotationInfo=Y},operation=do nothing,
            // where null names are logged as empty text.
            StringBuilder logBuilder = new StringBuilder();
            logBuilder.append("[callAfterBridge]");
            String emptyInfo = "";
            if (invocation != null) {
                invocationInfo = invocation.getProxyName();
                String annotationInfo = invocation.getAnnotationInfo();
                DDStringBuilder builder = DDStringBuilderProxy.getDDStringBuilder();
                builder.append("invocation={proxyName=");
                if (invocationInfo == null) {
                    invocationInfo = "";
                }

                builder.append(invocationInfo).append(",").append("annotationInfo=");
                if (annotationInfo == null) {
                    annotationInfo = emptyInfo;
                }

                builder.append(annotationInfo).append("}");
                invocationInfo = builder.toString();
            } else {
                invocationInfo = "";
            }
            logBuilder.append(invocationInfo).append(",");
            logBuilder.append("operation=").append(operation);
            Logger.logInfo("AopDelegate", logBuilder.toString());
        } else {
            if (isBitmapCall(invocation)) {
                if (invocation != null) {
                    if (!bitmapListenerRegistered) {
                        // The listener reports a single oversized-bitmap error under the tag
                        // OverBitmap and each non-null leaked-bitmap error under LeakedBitmap.
                        BitmapAopUtil.setOnOverBitmapListener(new OnOverBitmapListener() {
                            public final void onOverBitmap(ErrorInfo error) {
                                if (error != null) {
                                    AopCallInterceptor.logRunningMode();
                                    BizErrorReporter.getInstance().reportError(error, "OverBitmap");
                                }
                            }

                            public final void onBitmapLeaked(List<ErrorInfo> errors) {
                                if (errors != null && !errors.isEmpty()) {
                                    AopCallInterceptor.logRunningMode();
                                    BizErrorReporter works = BizErrorReporter.getInstance();
                                    if (errors != null && !errors.isEmpty()) {
                                        for (ErrorInfo error : errors) {
                                            if (error != null) {
                                                works.reportError(error, "LeakedBitmap");
                                            }
                                        }
                                    }
                                }
                            }
                        });
                        bitmapListenerRegistered = true;
                    }
                    Object[] args = invocation.getArgs();
                    Object firstArg = null;
                    if (args != null && args.length > 0) {
                        firstArg = args[0];
                    }
                    // Uses the same order as isBitmapCall: the creation check runs only when the
                    // size check returns false.
                    if (!BitmapAopUtil.doBitmapSizeCallCheck(invocation.thiz, invocation.getProxyName(), firstArg)) {
                        BitmapAopUtil.doBitmapCreateCallCheck(invocation.getProxyName(), args, invocation.getResult());
                    }
                }
            } else if (isUrlOpenCall(invocation)) {
                if (invocation != null) {
                    boolean interceptFlag = false;
                    // The result is replaced only when NetworkAopUtil returns a connection; a null
                    // leaves the original result in place.
                    URLConnection connection = NetworkAopUtil.openURLConnection(invocation.thiz, invocation.getProxyName(), invocation.getResult());
                    if (connection != null) {
                        if (httpInterceptor != null) {
                            // The result becomes null, so the caller gets no connection, only when
                            // the switch is on and the whole URL string equals the fixed endpoint
                            // exactly. Any other URL gets the returned connection.
                            if (connection != null && HomeSwitches.isHttpNetReqInterceptForAudidEnabled() && "https://audid-api.example/v2.0/a/audid/req/".equals(connection.getURL().toString())) {
                                if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
                                    Logger.logWithCategory("general", "HttpInterceptor", "https://audid-api.example/v2.0/a/audid/req/ req intercepted");
                                }

                                interceptFlag = true;
                            }
                            if (interceptFlag) {
                                invocation.setResult(null);
                            } else {
                                invocation.setResult(connection);
                            }
                        } else {
                            invocation.setResult(connection);
                        }
                    }
                }
            }
        }

        super.callAfterBridge(invocation);
    }

    /**
     * A null invocation or an empty proxy name never matches; otherwise the name must start with
     * the package prefix, so com.google.android.gms.common.internal.Foo.bar matches.
     */
    private static boolean isGoogleServiceCall(Invocation invocation) {
        boolean matching;
        if (invocation == null) {
            matching = false;
        } else {
            String proxyName = invocation.getProxyName();
            if (!TextUtils.isEmpty(proxyName)) {
                matching = proxyName.startsWith("com.google.android.gms.common.internal");
                return matching;
            }

            matching = false;
        }

        return matching;
    }

    @Override
    public final void report(Invocation invocation) {
        super.report(invocation);
    }

    /**
     * Returns false without reading the invocation when the leak-upload switch is off. The first
     * argument, or null when there are no arguments, goes to the size matcher; if that fails, the
     * creation matcher gets all the arguments and the current result.
     */
    private static boolean isBitmapCall(Invocation invocation) {
        if (!HomeSwitches.isBitmapLeakUploadEnabled()) {
            return false;
        }
        Object[] args = invocation.getArgs();
        Object firstArg = null;
        if (args != null && args.length > 0) {
            firstArg = args[0];
        }

        if (!BitmapAopUtil.isBitmapSizeCallMatch(invocation.thiz, invocation.getProxyName(), firstArg)) {
            return BitmapAopUtil.isBitmapCreateCallMatch(invocation.getProxyName(), args, invocation.getResult());
        }
        return true;
    }

    /**
     * Only a plain URL-open match returns true. When the OkHttp switch is on and the call is an
     * OkHttp match, an interceptor is attached to that client as a side effect, but the method
     * still returns false.
     */
    private static boolean isUrlOpenCall(Invocation invocation) {
        if (!HomeSwitches.isHttpNetReqStatisticV5Enabled()) {
            return false;
        }
        else {
            boolean matchResult = NetworkAopUtil.isURLOpenCallMatch(invocation.thiz, invocation.getProxyName(), invocation.getResult());
            if (!matchResult) {
                String proxyName = invocation.getProxyName();
                matchResult = HomeSwitches.isHttpNetReqStatisticOkhttpEnabled() ? NetworkAopUtil.isOKHttpCallMatch(invocation.thiz, proxyName) : false;
                if (matchResult) {
                    NetworkAopUtil.addInterceptorForOKHttp(invocation.thiz, proxyName);
                }
                matchResult = false;
            }
            return matchResult;
        }
    }

    static void logRunningMode() {
        int runningMode = Doraemon.getRunningMode();
        int modeDebug = Doraemon.MODE_DEBUG;
    }
}
