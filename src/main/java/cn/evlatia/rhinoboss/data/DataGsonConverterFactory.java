/*
 * Connects Gson-based body conversion to Retrofit. For each body or response type Retrofit asks
 * about, it looks up a Gson type adapter and wraps it in a converter. Request converters also get
 * the shared device config so they can fill in device fields before serializing. Response
 * converters get the Gson instance, the adapter and the target type.
 */
package cn.evlatia.rhinoboss.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class DataGsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using the given {@link Gson} instance for conversion. Request bodies
     * get missing device fields filled in from {@code config}.
     */
    public static DataGsonConverterFactory create(Gson gson, DataConverterConfig config) {
        // Fails fast on a null Gson, so a bad setup shows up when the factory is built rather than
        // on the first call.
        if (gson == null) throw new NullPointerException("gson == null");
        return new DataGsonConverterFactory(gson, config);
    }

    private final Gson gson;
    /**
     * The same object is handed to every request converter this factory makes, so setter calls on
     * it later are seen by later requests.
     */
    private final DataConverterConfig config;

    private DataGsonConverterFactory(Gson gson, DataConverterConfig config) {
        this.gson = gson;
        this.config = config;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                            Annotation[] annotations,
                                                            Retrofit retrofit) {
        // The adapter is resolved here, once per converter, so the converter itself does no type
        // lookup on each call.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DataGsonResponseBodyConverter<>(gson, adapter, type);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type,
                                                          Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations,
                                                          Retrofit retrofit) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new DataGsonRequestBodyConverter<>(gson, adapter, config);
    }
}
