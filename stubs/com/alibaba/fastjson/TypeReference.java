// Stand-in for the JSON library's generic type capture: new TypeReference<List<Foo>>() {}.getType().
package com.alibaba.fastjson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeReference<T> {

    private final Type mType;

    protected TypeReference() {
        Type superclass = getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            throw new JSONException("TypeReference needs a type argument");
        }
        // Kept as captured; fastjson instead returns a cached, shared instance.
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public Type getType() {
        return mType;
    }
}
