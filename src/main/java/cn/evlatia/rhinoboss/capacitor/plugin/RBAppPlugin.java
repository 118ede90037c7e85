/*
 * Exposes native functions to the web layer as the Capacitor plugin "RBApp". getAccessToken is the
 * involved path. It returns the cached JWT when enough lifetime remains. Otherwise it calls the
 * refresh API, blocks up to five seconds on a latch for the main-thread callback, then caches and
 * returns the new token. On any failure it hands over to gotoRefreshAccessTokenErrorWithMsg, which
 * may still return the old token or log the user out. The other methods read RBAppCache, or answer
 * the call and then forward a command to the hosting activity. Most replies carry a numeric
 * "code": 0 for success, 1 for failure.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.app.RBAppCache;
import cn.evlatia.rhinoboss.data.api.CommonAccountRefreshAccessTokenReq;
import cn.evlatia.rhinoboss.data.model.UserInfoModel;
import cn.evlatia.rhinoboss.ui.activity.MainCapacitorActivity;
import cn.evlatia.rhinoboss.ui.activity.SplashActivity;

import com.auth0.android.jwt.JWT;
import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@CapacitorPlugin(name = "RBApp")
public class RBAppPlugin extends RBPluginBase {
    @Override
    public void load() {
        super.load();
    }

    /**
     * 获取accessToken：缓存中的token剩余有效期足够时直接返回，否则阻塞等待刷新结果后返回。
     */
    @PluginMethod
    public void getAccessToken(PluginCall call) {
        Timber.tag(TAG).d("getAccessToken");
        //同一时刻可能有多个getAccessToken请求，用synchronized串行处理
        synchronized (locker) {
            // Concurrent callers queue on locker. A caller that arrives during a refresh waits,
            // then finds the freshly cached token in the fast path below instead of sending a
            // second refresh.
            Timber.tag(TAG).d("lock getAccessToken");
            JSObject payloadObject = new JSObject();
            JSONObject jsonObject = new JSONObject();

            Timber.tag(TAG).d("getAccessToken tid=%d,tname=%s", Thread.currentThread().getId(),
                    Thread.currentThread().getName());

            // Defaults to false when the argument is absent; true skips the cache check and always
            // attempts a refresh.
            Boolean forceUpdate = call.getBoolean("forceUpdate", false);
            //如果不强制刷新,先获取缓存,倘若缓存里就有资格返回的,直接返回
            if (!Boolean.TRUE.equals(forceUpdate)) {
                String accessToken = RBAppCache.getAccessToken(getContext());
                if (!TextUtils.isEmpty(accessToken)) {
                    try {
                        // If the stored token fails to parse, the exception is caught below and
                        // the method simply goes on to a refresh.
                        JWT jwt = new JWT(accessToken);
                        Date nowDate = new Date();
                        Date expDate = jwt.getExpiresAt();
                        // Stays 0 when the token has no exp claim, so such a token never passes
                        // the 600-second check and is always refreshed.
                        long dateInterval = 0;
                        if (expDate != null) {
                            dateInterval = (expDate.getTime() - nowDate.getTime()) / 1000;
                        }

                        // A cached token is reused only with more than ten minutes left: one
                        // expiring in 900 s gives 900 > 600 and returns at once, while one
                        // expiring in 300 s falls through to a refresh.
                        if (dateInterval > 600) {
                            jsonObject.put("accessToken", accessToken);
                            payloadObject.put("code", 0);
                            payloadObject.put("data", jsonObject);
                            call.resolve(payloadObject);
                            //复用旧的,不刷新
                            return;
                        }

                    } catch (Exception e) {
                        Timber.tag(TAG).e(e, "error");
                    }
                }
            }

            // Keeps the call retained while this thread waits. The success path and
            // gotoRefreshAccessTokenErrorWithMsg set it back to false.
            call.setKeepAlive(true);

            // The RxJava callbacks run on the main thread while this thread waits. Each callback
            // branch counts the latch down once, and the Atomic holders carry the outcome back
            // across threads.
            CountDownLatch countDownLatch = new CountDownLatch(1);

            AtomicBoolean success = new AtomicBoolean(false);
            AtomicReference<String> accessTokenAtomicReference = new AtomicReference<>(null);
            AtomicInteger codeAtomicInteger = new AtomicInteger(-1);
            AtomicReference<String> msgAtomicReference = new AtomicReference<>(null);
            AtomicBoolean atomicBooleanWithError = new AtomicBoolean(false);

            CommonAccountRefreshAccessTokenReq commonAccountRefreshAccessTokenReq = new CommonAccountRefreshAccessTokenReq(RBAppCache.getRefreshToken(getContext()));
            Disposable disposable = RBApp.API
                    .getService()
                    .CommonAccountRefreshAccessToken(commonAccountRefreshAccessTokenReq)
                    //io线程请求,主线程回调
                    .compose(upstream -> upstream.subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread()))
                    .subscribe(response -> {
                                Timber.tag(TAG).d("callback tid=%d,tname=%s", Thread.currentThread().getId(),
                                        Thread.currentThread().getName());
                                // An HTTP failure or empty body only releases the latch. This
                                // leaves success false and no message, so the reply later falls
                                // back to the generic business-error text.
                                if (!response.isSuccessful() || response.body() == null) {
                                    Timber.tag(TAG).d("code=%s", response.code());
                                    countDownLatch.countDown();
                                    return;
                                }
                                if (response.body() != null && response.body().isSuccess()) {
                                    success.set(true);
                                    accessTokenAtomicReference.set(response.body().getData().getAccessToken());
                                } else {
                                    //http 响应正常,但是body里的业务code表示失败
                                    codeAtomicInteger.set(response.body().getCode());
                                    // The server's message is kept so the fallback can pass it to
                                    // the web side instead of the generic text.
                                    msgAtomicReference.set(response.body().getMessage());
                                    atomicBooleanWithError.set(true);
                                }
                                countDownLatch.countDown();
                            }
                            , t -> {
                                // A thrown error likewise leaves every holder at its initial
                                // value.
                                Timber.tag(TAG).e(t, "CommonAccountRefreshAccessToken ex!");
                                countDownLatch.countDown();
                            });
            boolean countDownRes = false;
            try {
                // await returns false when five seconds pass without a countdown. Both this case
                // and an interrupt are answered as a timeout through the fallback.
                countDownRes = countDownLatch.await(getAccessToken5SecondsTimeout, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Timber.tag(TAG).e(e, "cdl timeout!");
                gotoRefreshAccessTokenErrorWithMsg(call, "请求超时");
                return;
            }
            if (!countDownRes) {
                Timber.tag(TAG).e("cdl timeout!");
                gotoRefreshAccessTokenErrorWithMsg(call, "请求超时");
                return;
            }
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
            try {
                if (success.get()) {
                    String accessToken = accessTokenAtomicReference.get();
                    jsonObject.put("accessToken", accessToken);
                    payloadObject.put("code", 0);
                    payloadObject.put("data", jsonObject);

                    // The new token is cached before resolving, so the next getAccessToken call,
                    // waiting on locker, sees it.
                    RBAppCache.setAccessToken(getContext(), accessToken);
                    call.setKeepAlive(false);
                    call.resolve(payloadObject);
                } else {
                    // An empty or missing message, as after an HTTP failure or a thrown error,
                    // maps to the generic business-error text.
                    if (!TextUtils.isEmpty(msgAtomicReference.get())) {
                        gotoRefreshAccessTokenErrorWithMsg(call, msgAtomicReference.get());
                    } else {
                        gotoRefreshAccessTokenErrorWithMsg(call, "业务回复错误");
                    }
                }
            } catch (Exception e) {
                // Any exception while building the reply or caching the token also goes through
                // the fallback.
                gotoRefreshAccessTokenErrorWithMsg(call, "请求解析错误");
            }
        }
    }

    /**
     * 获取账户信息
     */
    @PluginMethod
    public void getAccountInfo(PluginCall call) {
        JSObject ret = new JSObject();
        try {
            // Returns the cached token and a JSON copy of the cached user model, with null for the
            // model when none is stored. Any failure, such as the Gson output not parsing as a
            // JSObject, rejects the call.
            UserInfoModel userInfoModel = RBAppCache.getUserInfoModel(getContext());
            ret.put("accessToken", RBAppCache.getAccessToken(getContext()));
            ret.put("userInfoModel", userInfoModel == null ? null : new JSObject(new Gson().toJson(userInfoModel)));
            call.resolve(ret);
        } catch (Exception e) {
            call.reject("Unable to get account info");
        }
    }

    /**
     * 进入开发者菜单页面
     */
    @PluginMethod
    public void gotoDevMenu(PluginCall call) {
        Timber.tag(TAG).d("gotoDevMenu");
        // The call is answered before the dev menu opens, and the menu opens only if the plugin
        // still has an activity.
        call.resolve();

        AppCompatActivity activity = getActivity();
        if (activity != null) {
            SplashActivity.showDevMenu(activity, null);
        }
    }

    /**
     * 登出
     */
    @PluginMethod
    public void logout(PluginCall call) {
        Timber.tag(TAG).d("logout");
        // Resolves first, then hands the activity to SplashActivity.logout. With no activity the
        // logout is skipped, but the call has already succeeded.
        call.resolve();

        AppCompatActivity activity = getActivity();
        if (activity != null) {
            SplashActivity.logout(activity);
        }
    }

    /**
     * 重新启动
     */
    @PluginMethod
    public void reLaunch(PluginCall call) {
        Timber.tag(TAG).d("reLaunch");
        JSObject retObj = new JSObject();
        retObj.put("code", 0);
        call.resolve(retObj);

        AppCompatActivity activity = getActivity();

        // Only a MainCapacitorActivity can reLaunch; from any other activity the call still
        // reports code 0 and nothing restarts.
        if (activity != null && activity instanceof MainCapacitorActivity) {
            ((MainCapacitorActivity) activity).reLaunch();
        }
    }

    @PluginMethod
    public void updateCurrentMerchantId(PluginCall call) {
        Timber.tag(TAG).d("updateCurrentMerchantId");
        Timber.tag(TAG).d(call.toString());
        long merchantId = 0;

        JSObject retObj = new JSObject();
        JSObject dataObj = call.getData();
        if (dataObj == null) {
            retObj.put("code", 1);
            call.resolve(retObj);
            return;
        } else {
            Timber.tag(TAG).d(dataObj.toString());
        }
        try {
            // getLong throws when "merchantId" is missing or not a number. That is reported as
            // code 1 without touching the activity; for example, {"merchantId":"abc"} yields code
            // 1.
            merchantId = dataObj.getLong("merchantId");
        } catch (JSONException e) {
            e.printStackTrace();
            retObj.put("code", 1);
            call.resolve(retObj);
            return;
        }
        // Success is reported before the activity receives the id, which it gets as a decimal
        // string: 1024 becomes "1024".
        retObj.put("code", 0);
        call.resolve(retObj);

        AppCompatActivity activity = getActivity();

        if (activity != null && activity instanceof MainCapacitorActivity) {
            ((MainCapacitorActivity) activity).updateCurrentMerchantId(String.valueOf(merchantId));
        }
    }

    /**
     * 前端通知加载完成,停止超时计时
     */
    @PluginMethod
    public void notifyLoadingCompleted(PluginCall call) {
        Timber.tag(TAG).d("notifyLoadingCompleted");
        JSObject retObj = new JSObject();
        retObj.put("code", 0);

        call.resolve(retObj);

        AppCompatActivity activity = getActivity();

        // Lets the activity stop its loading timeout; this is ignored when the host is not a
        // MainCapacitorActivity.
        if (activity != null && activity instanceof MainCapacitorActivity) {
            ((MainCapacitorActivity) activity).tryStopTimeoutCount();
        }
    }

    /**
     * 获取当前壳子信息
     */
    @PluginMethod
    public void getShellInfo(PluginCall call) {
        Timber.tag(TAG).d("getShellInfo");
        JSObject retObj = new JSObject();
        retObj.put("code", 0);

        // A JSONException while filling this object is only printed. The reply still carries code
        // 0, with whatever fields were set before the exception.
        JSONObject infoJsonObject = new JSONObject();
        try {
            infoJsonObject.put("platform", "android");
            infoJsonObject.put("versionName", "1.44.138");
            infoJsonObject.put("versionCode", 4554890);
            infoJsonObject.put("h5_channel", "PROD");
            infoJsonObject.put("h5_version", "225");
            infoJsonObject.put("api_base_url", getContext().getString(R.string.API_BASE_URI));
            infoJsonObject.put("default_remote_content_url", getContext().getString(R.string.DEFAULT_REMOTE_CONTENT_URI));
            infoJsonObject.put("device_id", RBAppCache.getDeviceUuid(getContext()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        retObj.put("data", infoJsonObject);

        call.resolve(retObj);
    }

    /**
     * 将当前任务切入后台
     */
    @PluginMethod
    public void moveAppToBack(PluginCall call) {
        Timber.tag(TAG).d("moveAppToBack");
        JSObject retObj = new JSObject();
        retObj.put("code", 0);

        call.resolve(retObj);

        AppCompatActivity activity = getActivity();

        // moveTaskToBack(true) sends the whole task to the background rather than finishing the
        // activity.
        if (activity != null && activity instanceof MainCapacitorActivity) {
            ((MainCapacitorActivity) activity).moveTaskToBack(true);
        }
    }

    /**
     * Monitor for getAccessToken only. It belongs to the plugin instance, so it serializes calls
     * made on the same instance.
     */
    private final Object locker = new Object();

    /**
     * Final answer for every failed refresh, using a looser rule than the cache check: an old
     * token with more than 60 s left is still returned with code 0. For example, 120 s left passes
     * and 45 s does not. Otherwise it resolves code 1 with msg and logs the user out through
     * SplashActivity.
     */
    private void gotoRefreshAccessTokenErrorWithMsg(PluginCall call, String msg) {
        Timber.tag(TAG).d("gotoRefreshAccessTokenErrorWithMsg,msg=%s", msg);
        JSObject payloadObject = new JSObject();
        JSONObject jsonObject = new JSONObject();
        String accessToken = RBAppCache.getAccessToken(getContext());

        //旧token剩余有效期超过1分钟则仍然返回旧token
        if (!TextUtils.isEmpty(accessToken)) {
            try {
                JWT jwt = new JWT(accessToken);
                Date nowDate = new Date();
                Date expDate = jwt.getExpiresAt();
                //1mi = 60s
                if (expDate != null && (expDate.getTime() - nowDate.getTime()) / 1000 > 60) {
                    Timber.tag(TAG).d("剩余有效期大于1分钟");
                    jsonObject.put("accessToken", accessToken);
                    payloadObject.put("code", 0);
                    payloadObject.put("data", jsonObject);
                    call.setKeepAlive(false);
                    call.resolve(payloadObject);
                    return;
                }
            } catch (Exception e) {
                // A token that cannot be parsed is treated like an expired one and leads to
                // logout.
                Timber.tag(TAG).e(e, "error");
            }
        }
        payloadObject.put("code", 1);
        payloadObject.put("msg", msg);
        call.setKeepAlive(false);
        call.resolve(payloadObject);

        // Logout runs after the reply is sent, and only when the plugin still has an activity.
        AppCompatActivity activity = getActivity();
        if (activity != null) {
            SplashActivity.logout(activity);
        }
    }


    /**
     * Seconds passed to the latch await in getAccessToken.
     */
    private static final int getAccessToken5SecondsTimeout = 5;
}
