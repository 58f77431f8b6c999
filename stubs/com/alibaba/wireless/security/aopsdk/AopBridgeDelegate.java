// Stand-in for the security toolkit's call bridge: the replacement calls (replace.*) run the real call
// through the registered delegate, which sees it before and after and may block it or change its result.
package com.alibaba.wireless.security.aopsdk;

import java.util.concurrent.Callable;

public abstract class AopBridgeDelegate {

    private static volatile AopBridgeDelegate sDelegate;

    public static void setDelegate(AopBridgeDelegate delegate) {
        sDelegate = delegate;
    }

    public static AopBridgeDelegate getDelegate() {
        return sDelegate;
    }

    /** Before the real call; true when the delegate handled the call. */
    public boolean callBeforeBridge(Invocation invocation) {
        return false;
    }

    public void callAfterBridge(Invocation invocation) {
    }

    public void report(Invocation invocation) {
    }

    /** Runs {@code real} for the call described, through the delegate when one is registered. */
    @SuppressWarnings("unchecked")
    public static <T> T bridge(Object thiz, String methodInfo, Object[] args, Callable<T> real) {
        AopBridgeDelegate d = sDelegate;
        if (d == null) {
            return call(real);
        }
        Invocation inv = new Invocation(thiz, methodInfo, args);
        d.callBeforeBridge(inv);
        if (!inv.isShouldBlock()) {
            try {
                inv.setResult(real.call());
            } catch (Throwable t) {
                inv.setThrowable(t);
            }
        }
        d.callAfterBridge(inv);
        d.report(inv);
        Throwable t = inv.getThrowable();
        if (t instanceof RuntimeException) {
            throw (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        if (t != null) {
            throw new RuntimeException(t);
        }
        return (T) inv.getResult();
    }

    private static <T> T call(Callable<T> real) {
        try {
            return real.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
