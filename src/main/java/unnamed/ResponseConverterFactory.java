/*
 * Converter factory for raw HTTP bodies that returns null for every other type. A ResponseBody
 * return type is passed through unread when annotated Streaming; otherwise it is buffered and then
 * closed. A Void return type closes the body and yields null. On the request side, any RequestBody
 * subtype is passed through unchanged. The nested converters hold no state and are shared through
 * their INSTANCE fields.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public final class ResponseConverterFactory extends Converter.Factory {
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, ServiceMethodFactory serviceMethodFactory) {
        // An identity check, so only exactly ResponseBody matches. The request side instead uses
        // isAssignableFrom, so subclasses are accepted there.
        if (type == ResponseBody.class) {
            // The streaming case returns the body open and unread, leaving reading and closing to
            // the caller.
            return ConverterUtils.isAnnotationPresent(annotations, Streaming.class)
                    ? ResponseBodyPassThrough.INSTANCE
                    : CloseResponseConverter.INSTANCE;
        }
        if (type == Void.class) {
            return VoidBodyCloser.INSTANCE;
        }

        return null;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(
            Type type,
            Annotation[] parameterAnnotations,
            Annotation[] methodAnnotations,
            ServiceMethodFactory serviceMethodFactory) {
        if (RequestBody.class.isAssignableFrom(ConverterUtils.getRawType(type))) {
            return RequestBodyPassThrough.INSTANCE;
        }

        return null;
    }

    static final class VoidBodyCloser implements Converter<ResponseBody, Void> {
        public static final VoidBodyCloser INSTANCE = new VoidBodyCloser();

        @Override
        public Void convert(ResponseBody value) {
            // The body is closed without being read, and the result is always null.
            value.close();
            return null;
        }
    }

    /**
     * Buffers the response body and ensures it is closed.
     */
    static final class CloseResponseConverter implements Converter<ResponseBody, ResponseBody> {
        public static final CloseResponseConverter INSTANCE = new CloseResponseConverter();

        @Override
        public ResponseBody convert(ResponseBody value) {
            try {
                // Buffer the entire body before closing it.
                return ConverterUtils.buffer(value);
            } finally {
                // Runs in finally, so the original body is closed even when buffering throws.
                value.close();
            }
        }
    }

    static final class ToStringConverter implements Converter<Object, String> {
        public static final ToStringConverter INSTANCE = new ToStringConverter();

        @Override
        public String convert(Object value) {
            // value must be non-null.
            return value.toString();
        }
    }

    static final class RequestBodyPassThrough implements Converter<RequestBody, RequestBody> {
        public static final RequestBodyPassThrough INSTANCE = new RequestBodyPassThrough();

        @Override
        public RequestBody convert(RequestBody body) {
            return body;
        }
    }

    static final class ResponseBodyPassThrough implements Converter<ResponseBody, ResponseBody> {
        public static final ResponseBodyPassThrough INSTANCE = new ResponseBodyPassThrough();

        @Override
        public ResponseBody convert(ResponseBody value) {
            // Returns the same open body; whoever receives it must close it.
            return value;
        }
    }
}
