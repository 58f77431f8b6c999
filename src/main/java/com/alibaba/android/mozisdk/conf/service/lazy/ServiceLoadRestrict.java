package com.alibaba.android.mozisdk.conf.service.lazy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When a lazily registered session service is built: before joining, once running, or at first use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceLoadRestrict {

    enum LoadScope {
        PRE,
        RUNNING,
        WHEN_USE
    }

    LoadScope value();
}
