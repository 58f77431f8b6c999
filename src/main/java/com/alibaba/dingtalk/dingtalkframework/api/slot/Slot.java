package com.alibaba.dingtalk.dingtalkframework.api.slot;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method as a slot: its value comes from the key {@link #value()} of the container's raw
 * config.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Slot {
    String value() default "";

    String description() default "";

    SlotDefaultValue defaultValue() default SlotDefaultValue.EMPTY;
}
