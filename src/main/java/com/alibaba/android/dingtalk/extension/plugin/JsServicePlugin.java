package com.alibaba.android.dingtalk.extension.plugin;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BundleBase;
import unnamed.CallbackPlugin;
import unnamed.PluginBase;

/**
 * The JS APIs and subjects one bundle offers web pages. A subclass registers its APIs in a()
 * (with a(api, handler)) and its subjects in b() (with a(subject)); both run on first lookup.
 */
public abstract class JsServicePlugin {
    /** The bundle that declared this plugin; set by the bridge. */
    public BundleBase bundle;

    private final Map<String, PluginBase> apis = new LinkedHashMap<>();
    private final Map<String, CallbackPlugin> subjects = new LinkedHashMap<>();
    private boolean registered;

    /** Registers the APIs. */
    public abstract void a();

    /** Registers the subjects. */
    public abstract void b();

    protected final void a(String api, PluginBase handler) {
        handler.jsServicePlugin = this;
        apis.put(api, handler);
    }

    protected final void a(CallbackPlugin subject) {
        String name = subjectName(subject);
        if (name != null) {
            subjects.put(name, subject);
        }
    }

    private synchronized void ensureRegistered() {
        if (!registered) {
            registered = true;
            a();
            b();
        }
    }

    /** The subject's name: its own, else the value of its @JSSubject mark. */
    private static String subjectName(CallbackPlugin subject) {
        String name = subject.getName();
        if (name != null) {
            return name;
        }
        for (Annotation annotation : subject.getClass().getAnnotations()) {
            if ("JSSubject".equals(annotation.annotationType().getSimpleName())) {
                try {
                    Object value = annotation.annotationType().getMethod("value").invoke(annotation);
                    return value == null ? null : String.valueOf(value);
                } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Id of the declaring bundle; null before the bridge set it. */
    public String getBundleId() {
        return bundle == null ? null : bundle.getBundleId();
    }

    public PluginBase getApiPlugin(String api) {
        ensureRegistered();
        return apis.get(api);
    }

    public CallbackPlugin getSubjectPlugin(String subject) {
        ensureRegistered();
        return subjects.get(subject);
    }

    /** The API handler waiting for a page result of requestCode, or null. */
    public PluginBase getPluginByRequestCode(int requestCode) {
        ensureRegistered();
        for (PluginBase handler : apis.values()) {
            if (handler.callbacks.containsKey(requestCode)) {
                return handler;
            }
        }
        return null;
    }
}
