/*
 * Supplies Retrofit body converters for exactly two return types; returning null for any other
 * type lets Retrofit ask the next registered factory.
 */
package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;

/** Answers that need no parsing: a raw body is handed on as it is, an empty answer as null. */
public final class DefaultConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, retrofit2.Retrofit retrofit) {
        if (type == ResponseBody.class) {
            return new Converter<ResponseBody, ResponseBody>() {
                @Override
                public ResponseBody convert(ResponseBody value) {
                    // The body is not closed here, so the caller must close it.
                    return value;
                }
            };
        }
        if (type == Void.class) {
            return new Converter<ResponseBody, Void>() {
                @Override
                public Void convert(ResponseBody value) throws IOException {
                    // Closing the unread body releases the connection, since a Void call never
                    // reads it.
                    value.close();
                    return null;
                }
            };
        }
        return null;
    }
}
