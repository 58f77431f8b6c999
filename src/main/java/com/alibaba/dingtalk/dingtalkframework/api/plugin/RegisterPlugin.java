package com.alibaba.dingtalk.dingtalkframework.api.plugin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class as a plugin under the name {@link #value()}. The program registers the marked
 * classes at start from {@link PluginList}; read at run time, so it is kept in the class file.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RegisterPlugin {
    String value();

    /** Bundle groups the plugin belongs to; a removed group takes its plugins with it. */
    String[] groups() default {};

    String description() default "";

    PluginCacheType cacheType() default PluginCacheType.CACHE;
}
