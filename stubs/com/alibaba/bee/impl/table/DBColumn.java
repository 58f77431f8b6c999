// Stand-in for the database library's column annotation: name, position (sort), index and constraints.
package com.alibaba.bee.impl.table;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DBColumn {
    String name();

    int sort() default 0;

    boolean nullable() default true;

    boolean unique() default false;

    String indexName() default "";
}
