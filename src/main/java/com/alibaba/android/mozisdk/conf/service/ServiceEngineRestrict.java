package com.alibaba.android.mozisdk.conf.service;

import com.alibaba.android.mozisdk.EngineType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Which media engines a session service works with; the registry skips it for other engines.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ServiceEngineRestrict {

    enum Scope {
        ALL,
        MCS;

        public boolean isMatch(EngineType type) {
            return this == ALL || (this == MCS && type == EngineType.Mcs);
        }
    }

    Scope value();
}
