/*
 * Process-wide registry that maps a class to an object. A bean registered directly is found first,
 * and a provider registered for the same class is asked only when no bean is stored. A lookup
 * returns null unless the found object is an instance of the requested class. The single instance
 * is created when the holder class is first used.
 */
package com.alibaba.android.mozisdk.bean;

import com.alibaba.android.mozisdk.utils.DDLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringUtil;

public final class BeanContext {
    private Map<Class, Object> beans = new ConcurrentHashMap<>();
    private Map<Class, BeanProvider> providers = new HashMap<>();

    public static BeanContext getInstance() {
        return InstanceHolder.getInstance();
    }

    public static final class InstanceHolder {
        private static final BeanContext INSTANCE = new BeanContext();
        private InstanceHolder() {
            // hide
        }

        public static BeanContext getInstance() {
            return INSTANCE;
        }
    }

    private BeanContext() {
        // hide
    }

    public final void register(Class beanClass, Object bean) {
        // A null bean is dropped rather than stored, because ConcurrentHashMap rejects null
        // values.
        if (bean != null) {
            DDLog.d("BeanContext", StringUtil.concat(new String[]{"[register]name: ", beanClass.getName()}));
            beans.put(beanClass, bean);
        }
    }

    public final void registerProvider(final Class beanClass, final BeanProvider provider) {
        providers.put(beanClass, provider);
    }

    public static <T> T getBean2(Class<T> beanClass) {
        Object result = InstanceHolder.getInstance().beans.get(beanClass);

        if (result == null) {
            BeanProvider provider = InstanceHolder.getInstance().providers.get(beanClass);
            if (provider != null) {
                // Provider results are not cached, so the provider is asked again on every lookup
                // that misses the bean map.
                result = provider.getBean(beanClass);
            }
        }

        if (result != null && beanClass.isInstance(result)) {
            return (T) result;
        }

        return null;
    }

    /** The registered bean of beanClass, as getBean2. */
    public static <T> T getBean(Class<T> beanClass) {
        return getBean2(beanClass);
    }

    public interface BeanProvider {
        Object getBean(Class clazz);
    }
}
