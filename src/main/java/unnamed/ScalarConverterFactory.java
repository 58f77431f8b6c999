/*
 * Retrofit call adapter factory that claims only service methods returning a parameterized
 * ApiObservable. It tells Retrofit to convert the response body to the type argument and wraps
 * each Call in a new ApiObservable.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/** Makes a service method that answers ApiObservable<T> send its request when subscribed. */
public final class ScalarConverterFactory extends CallAdapter.Factory {

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, retrofit2.Retrofit retrofit) {
        // Returning null lets Retrofit try the next factory. A raw ApiObservable has no type
        // argument to read a body type from.
        if (getRawType(returnType) != ApiObservable.class || !(returnType instanceof ParameterizedType)) {
            return null;
        }
        // For ApiObservable<List<Foo>> this is List<Foo>; a wildcard such as ? extends Foo gives
        // Foo.
        final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, ApiObservable<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public ApiObservable<Object> adapt(Call<Object> call) {
                return new ApiObservable<>(call);
            }
        };
    }
}
