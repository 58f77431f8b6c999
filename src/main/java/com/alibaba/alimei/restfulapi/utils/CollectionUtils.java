package com.alibaba.alimei.restfulapi.utils;

import java.util.Collection;

/** Collection checks of the mail REST layer. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
