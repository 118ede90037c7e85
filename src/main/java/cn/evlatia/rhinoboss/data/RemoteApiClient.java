/*
 * Builds and holds the Retrofit service used to reach the backend. The constructor only stores the
 * base URL, device ID and app version code. init must run before getService or getRetrofit return
 * anything, because it builds the converter config, the OkHttp client and the Retrofit instance,
 * then creates the service. The access token lives in a field that an interceptor reads on each
 * request, so setAccessToken takes effect on the next call without a rebuild. A network
 * interceptor also adds device headers and a no-cache directive to every request.
 */
package cn.evlatia.rhinoboss.data;

import android.content.Context;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

import timber.log.Timber;

public class RemoteApiClient {
    private static final String TAG = "RemoteApiClient";

    /**
     * Held weakly, so a client that outlives its context does not stop that context from being
     * garbage-collected.
     */
    private WeakReference<Context> weakContext = null;
    private boolean mLogDebug;

    private String BaseUrl;
    private String DeviceId;

    private int DeviceAppVersionCode;
    int platformApiAppVersionCode;

    /**
     * Read by the auth interceptor at send time, not captured when the client is built.
     */
    private String accessToken;
    private String refreshToken;

    private String ClientName = "MobPOS";
    private Retrofit Retrofit;
    private IRemoteApiService Service;
    private DataConverterConfig DataConverterConfig;

    public RemoteApiClient(Context context, String deviceId, String baseUrl, boolean logDebug, int deviceAppVersionCode) {
        mLogDebug = logDebug;
        if (mLogDebug)
            Timber.tag(TAG).d("RemoteApiClient .ctor");

        weakContext = new WeakReference<>(context);

        BaseUrl = baseUrl;
        DeviceAppVersionCode = deviceAppVersionCode;
        DeviceId = deviceId;
    }

    public String getBaseUrl() {
        return BaseUrl;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public String getClientName() {
        return ClientName;
    }

    public int getDeviceAppVersionCode() {
        return DeviceAppVersionCode;
    }

    public int getPlatformApiAppVersionCode() {
        return platformApiAppVersionCode;
    }

    public void setPlatformApiAppVersionCode(int platformApiAppVersionCode) {
        this.platformApiAppVersionCode = platformApiAppVersionCode;
    }

    public Retrofit getRetrofit() {
        return Retrofit;
    }

    public IRemoteApiService getService() {
        return Service;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * Call this once before using the service. Calling it again builds a new client and service,
     * while references already taken from getService keep using the old ones.
     */
    public void init() {
        DataConverterConfig = new DataConverterConfig();
        // The config copies the constructor values, which have no setters, so body fields and
        // request headers carry the same device data.
        DataConverterConfig.setDeviceID(DeviceId);
        DataConverterConfig.setDeviceAppVersionCode(DeviceAppVersionCode);

        // Retrofit checks baseUrl here and throws if it is invalid or if its path does not end
        // with a slash.
        Retrofit = new Retrofit.Builder()
                .client(createHttpClient())
                .addConverterFactory(CreateConverterFactory(DataConverterConfig))
                .addCallAdapterFactory(CreateCallAdapterFactory())
                .baseUrl(BaseUrl)
                .build();
        Service = Retrofit.create(IRemoteApiService.class);
    }

    private String getFinalToken() {
        // Formats the header value; for example, the token abc becomes Bearer abc.
        return String.format("Bearer %s", getAccessToken());
    }

    private OkHttpClient createHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Debug only: full request and response bodies are logged through Timber with the
        // Authorization header masked, and Stetho sees traffic at the network layer.
        if (mLogDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    Timber.tag("OkHttp").d(message);
                }
            });
            logging.level(HttpLoggingInterceptor.Level.BODY);
            logging.redactHeader("Authorization");
            builder.addInterceptor(logging);
            builder.addNetworkInterceptor(new StethoInterceptor());
        }

        // Adds the bearer token to every request except the pay test endpoint and token refresh
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();

                // Both checks match a substring of the full URL, so any URL containing either
                // string skips the bearer header.
                if (chain.request().url().uri().toString().contains("https://pay-api-dev.example/api/v1/Charges")) {
                    return chain.proceed(builder.build());
                } else if (chain.request().url().uri().toString().contains("common/account/refreshaccesstoken")) {
                    return chain.proceed(builder.build());
                } else {
                    // The token is read through getFinalToken on every request, so a token set
                    // after init is used.
                    builder.addHeader("Authorization", getFinalToken());

                    return chain.proceed(builder.build());
                }
            }
        });

        // Each timeout applies on its own: 15 seconds to connect, and 15 seconds for each read or
        // write operation.
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);

        // As a network interceptor it runs after the application interceptors above, and again on
        // each network attempt, including redirects.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // noCache makes any cache revalidate with the server instead of serving a stored
                // response.
                CacheControl cacheControl = new CacheControl.Builder().noCache().build();

                // DeviceId must be non-null here, because OkHttp's addHeader rejects null values.
                Request request = chain.request().newBuilder()
                        .addHeader("DeviceID", DeviceId)
                        .addHeader("DeviceAppVersionCode", String.valueOf(DeviceAppVersionCode))
                        .cacheControl(cacheControl).build();

                return chain.proceed(request);
            }
        }).build();

        return builder.build();
    }

    private Gson CreateGson() {
        // Dates are read and written in this pattern, with no time zone or fractional seconds;
        // dates in other formats fail to parse.
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                .create();
    }

    private DataGsonConverterFactory CreateConverterFactory(DataConverterConfig config) {
        return DataGsonConverterFactory.create(CreateGson(), config);
    }

    private CallAdapter.Factory CreateCallAdapterFactory() {
        // Calls are subscribed on the IO scheduler, so callers that need results on another thread
        // must observe on it themselves.
        return RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

}
