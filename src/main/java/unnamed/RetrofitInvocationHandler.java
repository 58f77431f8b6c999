/*
 * Forwards every call on a proxy to the same method of a service that the Retrofit builds once, at
 * construction, for the given interface.
 */
package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Turns the calls of a service interface's proxy into the Retrofit's requests. */
public final class RetrofitInvocationHandler implements InvocationHandler {
    private final Object service;

    public RetrofitInvocationHandler(Retrofit retrofit, Class<?> cls) {
        this.service = retrofit.create(cls);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(service, args);
        } catch (InvocationTargetException e) {
            // The caller sees the service's own exception, not the reflection wrapper.
            throw e.getCause();
        }
    }
}
