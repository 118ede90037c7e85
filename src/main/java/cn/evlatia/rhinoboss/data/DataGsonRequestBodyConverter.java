/*
 * Serializes an outgoing request object into a UTF-8 JSON request body. Before writing, a request
 * that extends the shared request base gets its device ID and app version code from the config
 * when the caller left them blank or non-positive, so these values travel inside the JSON.
 */
package cn.evlatia.rhinoboss.data;

import android.text.TextUtils;

import cn.evlatia.rhinoboss.data.api.core.ApiRequestBase;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public class DataGsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private final DataConverterConfig config;

    DataGsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter, DataConverterConfig config) {
        this.gson = gson;
        this.adapter = adapter;
        this.config = config;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        // The object is changed in place; any other body type is written without changes.
        if (value instanceof ApiRequestBase) {
            ApiRequestBase requestHeader = (ApiRequestBase) value;

            // A null or empty ID counts as unset, so a caller's own non-empty ID is kept.
            if (TextUtils.isEmpty(requestHeader.getDeviceID()))
                requestHeader.setDeviceID(config.getDeviceID());

            // Zero or negative counts as unset, e.g. a request built with version 0 and a config
            // version of 42 is sent with 42.
            if (requestHeader.getDeviceAppVersionCode() <= 0)
                requestHeader.setDeviceAppVersionCode(config.getDeviceAppVersionCode());
        }

        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, value);
        // Closing flushes the writer chain into the buffer; reading the bytes before this could
        // miss output that is still buffered.
        jsonWriter.close();
        return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
    }
}
