// Stand-in for the security toolkit's replacement of HTTP client building: builds the client from the
// given builder (its build() method).
package com.alibaba.wireless.security.aopsdk.replace.okhttp3;

public final class OkHttpClient {

    private OkHttpClient() {
    }

    /** Builder calls. */
    public static final class Builder {
        private Builder() {
        }

        @SuppressWarnings("unchecked")
        public static <T> T build(Object builder) {
            if (builder == null) {
                return null;
            }
            try {
                return (T) builder.getClass().getMethod("build").invoke(builder);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("builder has no build()", e);
            }
        }
    }
}
