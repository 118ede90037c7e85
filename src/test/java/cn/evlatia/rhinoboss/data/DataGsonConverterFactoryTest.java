/*
 * Checks the Gson converters that DataGsonConverterFactory builds from a DataConverterConfig. The
 * request side is read back by writing the RequestBody into an okio Buffer and parsing it. This
 * shows that the config's device id and app version code are added to a body that left them unset
 * and are left alone when the body set its own. The response side shows a reply's code, message,
 * detail and data mapped onto the response type, with isSuccess true for code 0 and false for code
 * 3.
 */
package cn.evlatia.rhinoboss.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.evlatia.rhinoboss.data.api.CommonAccountLoginReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountLoginRsp;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Converter;

/** The request and response converters that RemoteApiClient hands to Retrofit. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DataGsonConverterFactoryTest {
    /**
     * The same Gson builds the factory and parses the written bodies back, so both sides use its
     * default field naming.
     */
    private final Gson gson = new Gson();
    private final DataGsonConverterFactory factory;

    public DataGsonConverterFactoryTest() {
        // The factory takes device-1 and 4554890 from this config; the request test looks for
        // exactly those values.
        DataConverterConfig config = new DataConverterConfig();
        config.setDeviceID("device-1");
        config.setDeviceAppVersionCode(4554890);
        factory = DataGsonConverterFactory.create(gson, config);
    }

    @SuppressWarnings("unchecked")
    private JsonObject write(Object body) throws Exception {
        // The cast is needed because requestBodyConverter returns a wildcard converter type.
        // body.getClass() picks the converter for the concrete request class.
        Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>)
                factory.requestBodyConverter(body.getClass(), new Annotation[0], new Annotation[0], null);
        RequestBody request = converter.convert(body);
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        // Every request body must be labelled as UTF-8 JSON.
        assertEquals("application/json; charset=UTF-8", request.contentType().toString());
        return gson.fromJson(buffer.readUtf8(), JsonObject.class);
    }

    @Test
    public void requestBodyGetsDeviceFieldsOnlyWhereUnset() throws Exception {
        // This body sets no device fields of its own, so the config's values must appear next to
        // its own fields such as userName.
        JsonObject json = write(new CommonAccountLoginReq("u", "p", "c", "1234", "id"));
        assertEquals("device-1", json.get("DeviceID").getAsString());
        assertEquals(4554890, json.get("DeviceAppVersionCode").getAsInt());
        assertEquals("u", json.get("userName").getAsString());

        // A request that sets its own DeviceID and version code keeps them: "mine" and 7 win over
        // the config's values.
        CommonAccountLoginReq own = new CommonAccountLoginReq("u", "p", "c", "1234", "id");
        own.setDeviceID("mine");
        own.setDeviceAppVersionCode(7);
        json = write(own);
        assertEquals("mine", json.get("DeviceID").getAsString());
        assertEquals(7, json.get("DeviceAppVersionCode").getAsInt());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void responseIsReadIntoApiResponseOfItsData() throws Exception {
        // The response converter is asked for CommonAccountLoginRsp itself and unwraps the reply's
        // code, message and data into it.
        Converter<ResponseBody, CommonAccountLoginRsp> converter = (Converter<ResponseBody, CommonAccountLoginRsp>)
                factory.responseBodyConverter(CommonAccountLoginRsp.class, new Annotation[0], null);
        MediaType json = MediaType.get("application/json");
        // A code 0 reply with nested data: refreshTokenExpiryTime 5 reads as long 5, and user id
        // 1024 as long 1024.
        CommonAccountLoginRsp ok = converter.convert(ResponseBody.create(
                "{\"code\":0,\"message\":\"ok\",\"data\":{\"accessToken\":\"a\",\"refreshToken\":\"r\","
                        + "\"refreshTokenExpiryTime\":5,\"userInfo\":{\"user\":{\"id\":1024,\"loginName\":\"x\"}}}}", json));
        assertTrue(ok.isSuccess());
        assertEquals("a", ok.getData().getAccessToken());
        assertEquals(5L, ok.getData().getRefreshTokenExpiryTime());
        assertEquals(1024L, ok.getData().getUserInfo().getUser().getId());

        // A failure reply has no data, yet its code, message and detail still land on the response
        // object.
        CommonAccountLoginRsp failed = converter.convert(ResponseBody.create(
                "{\"code\":3,\"message\":\"wrong password\",\"detail\":\"d\"}", json));
        assertFalse(failed.isSuccess());
        assertEquals(3, failed.getCode());
        assertEquals("wrong password", failed.getMessage());
        assertEquals("d", failed.getDetail());
    }
}
