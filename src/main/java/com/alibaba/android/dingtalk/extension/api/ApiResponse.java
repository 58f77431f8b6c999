package com.alibaba.android.dingtalk.extension.api;

/** Answer of an extension API: a success with its data, or an error with its code. */
public class ApiResponse {
    public enum Type {
        SUCCESS,
        ERROR
    }

    public final Type type;
    public final int code;
    public final Object data;

    /** A success carrying data. */
    public ApiResponse(Object data) {
        this.type = Type.SUCCESS;
        this.code = 0;
        this.data = data;
    }

    /** A response of the type with a code and no data. */
    public ApiResponse(Type type, int code) {
        this.type = type;
        this.code = code;
        this.data = null;
    }

    public boolean isSuccess() {
        return type == Type.SUCCESS;
    }

    /** The data as a map of texts; null when it is none. */
    @SuppressWarnings("unchecked")
    public java.util.Map<String, String> getMapResult() {
        return data instanceof java.util.Map ? (java.util.Map<String, String>) data : null;
    }
}
