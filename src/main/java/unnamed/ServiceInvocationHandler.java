/*
 * Dynamic proxy handler that forwards service calls to a target object while counting them per
 * bundle. Each forwarded call adds one to a count keyed by service simple name and method name in
 * the bundle's BundleInvokeStat, and notifies the bundle monitor. When more than 60 seconds of
 * elapsed realtime have passed since the last check, counts above 5 are committed as an invoke too
 * frequent failure, and all counts are reset before the current call is counted.
 */
package unnamed;

import android.os.SystemClock;

import com.alibaba.android.rimet.extension.monitor.IBundleMonitor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

final class ServiceInvocationHandler implements InvocationHandler {
    private String bundleId;
    private Class<?> serviceClass;
    private Object target;

    public ServiceInvocationHandler(String bundleId, Class<?> serviceClass, Object target) {
        this.bundleId = bundleId;
        this.target = target;
        this.serviceClass = serviceClass;
    }

    /**
     * @param method 目标对象的方法
     * @param args   对应方法的参数
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // If bundleId, serviceClass or method is null, the call is not forwarded, and null is
        // returned.
        if (bundleId != null && serviceClass != null && method != null) {
            MonitorManager monitorManager = MonitorManager.getInstance();
            String serviceClassName = serviceClass.getSimpleName();
            String methodName = method.getName();
            BundleInvokeStat stat = monitorManager.getBundleStat(bundleId);
            long now = SystemClock.elapsedRealtime();
            // 每 60 秒汇总一次，上报调用次数超过 5 次的方法并清零计数
            if (now - stat.lastCheckTime > 60000L) {
                stat.lastCheckTime = now;
                // Example: with lastCheckTime 0 and now 60001, a key counted 7 times is sent as 7,
                // and one counted 5 is not; both then restart at 0.
                Map<String, String> frequentCalls = new HashMap<>();
                for (Map.Entry<String, Integer> entry : stat.invokeCounts.entrySet()) {
                    if (entry.getValue().intValue() > 5) {
                        frequentCalls.put(entry.getKey(), String.valueOf(entry.getValue().intValue()));
                    }
                    entry.setValue(0);
                }
                if (frequentCalls.size() > 0) {
                    // The bundle id is added under the key id, and only when something is
                    // reported.
                    frequentCalls.put("id", bundleId);
                    IBundleMonitor bundleMonitor = monitorManager.monitor;
                    if (bundleMonitor != null) {
                        bundleMonitor.commitFail("service_invalid_invoke", "1000", "invoke too frequent", frequentCalls);
                    }
                }
            }
            // The key has the form simple class name, a dot and the method name, for example
            // UserService.getName.
            String key = serviceClassName + "." + methodName;
            Integer count = stat.invokeCounts.get(key);
            if (count == null) {
                stat.invokeCounts.put(key, 1);
            } else {
                stat.invokeCounts.put(key, count.intValue() + 1);
            }
            IBundleMonitor bundleMonitor = monitorManager.monitor;
            if (bundleMonitor != null) {
                bundleMonitor.monitorInvokeService(bundleId, serviceClassName, methodName, 1);
            }
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper, so callers see the exception that the target
                // threw.
                throw e.getCause() != null ? e.getCause() : e;
            }
        }
        return null;
    }
}
