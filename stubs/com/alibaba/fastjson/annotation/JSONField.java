// Stand-in for the JSON library's field annotation: the JSON name of a field (read by the gson-backed JSON
// in this package), its order, and whether it is written and read.
package com.alibaba.fastjson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface JSONField {

    String name() default "";

    int ordinal() default 0;

    boolean serialize() default true;

    boolean deserialize() default true;

    String format() default "";
}
