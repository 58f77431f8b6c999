/*
 * attachView must run before proxyView is used, because the proxy is only built there. detachView
 * keeps the proxy but makes it drop calls, and a later attachView builds a fresh proxy. The proxy
 * implements only the BaseAppView interfaces declared along the screen's class chain, so casting
 * it to the screen's concrete class fails.
 */
package com.alibaba.android.dingtalkbase.mvp.base;

import com.alibaba.android.dingtalkbase.mvp.core.BaseAppView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A presenter of screens of type V. It talks to its screen through proxyView, which passes calls
 * on while a screen is attached and active, and otherwise drops them (answering false, 0 or null).
 */
public abstract class BasePresenter<V extends BaseAppView> {
    protected V proxyView;
    private V view;

    @SuppressWarnings("unchecked")
    public void attachView(V view) {
        this.view = view;
        List<Class<?>> interfaces = new ArrayList<>();
        // Walking superclasses picks up interfaces that parent classes declare. Duplicates are
        // skipped because Proxy rejects a repeated interface.
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> i : c.getInterfaces()) {
                if (BaseAppView.class.isAssignableFrom(i) && !interfaces.contains(i)) {
                    interfaces.add(i);
                }
            }
        }
        proxyView = (V) Proxy.newProxyInstance(view.getClass().getClassLoader(),
                interfaces.toArray(new Class<?>[0]), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The view is read at call time, so detachView silences a proxy that
                        // callers already hold.
                        V target = BasePresenter.this.view;
                        // equals, hashCode and toString still work after detach by going to the
                        // presenter.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(target != null ? target : BasePresenter.this, args);
                        }
                        // isActive is exempt so that it always reaches the screen. For example,
                        // showToast on an inactive screen is dropped and returns null.
                        if (target == null || (!method.getName().equals("isActive") && !target.isActive())) {
                            return defaultValue(method.getReturnType());
                        }
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            // Unwrapping lets callers see the screen's own exception rather than
                            // the reflection wrapper.
                            throw e.getCause();
                        }
                    }
                });
    }

    public void detachView() {
        view = null;
    }

    /**
     * A proxy returning null for a primitive result throws NullPointerException, so a dropped int
     * call answers 0 and a dropped boolean call answers false.
     */
    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == short.class) {
            return (short) 0;
        }
        if (type == byte.class) {
            return (byte) 0;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == float.class) {
            return 0f;
        }
        if (type == double.class) {
            return 0d;
        }
        if (type == char.class) {
            return '\0';
        }
        return null;
    }
}
