/*
 * Exposes the "RBPay" Capacitor plugin, which lets web code check whether a payment channel is
 * usable and start a payment in that channel's native SDK. isSupport and pay both read "channel"
 * from the call data and branch on the same channel strings. pay also needs a "channelCredential"
 * object, which it hands to a per-channel method. That method resolves the call once the request
 * is handed off, not when payment ends. Final outcomes come separately: three response handlers
 * map each channel's raw result to a PAY_STATUS string and pass it to onPayResp, which emits
 * onNotifyPayResp to web listeners. testCreatePay posts a test order to a backend API and blocks
 * for up to five seconds waiting for the reply.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import ccbgovpay.ccb.llbt.ccbpaylibrary.SDKWebViewActivity;
import ccbgovpay.ccb.llbt.ccbpaylibrary.utils.PayResultCallback;

import cn.evlatia.rhinoboss.app.RBApp;
import cn.evlatia.rhinoboss.data.api.TestPayReq;
import cn.evlatia.rhinoboss.data.api.TestPayRsp;
import cn.evlatia.rhinoboss.event.AlipaySdkRespEvent;
import cn.evlatia.rhinoboss.event.CcbNativeRespEvent;
import cn.evlatia.rhinoboss.event.WechatOpenSdkRespEvent;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("unused")
@CapacitorPlugin(name = "RBPay")
public class RBPayPlugin extends RBPluginBase {
    public static final String PLUGIN_NAME = "RBPay";

    /**
     * These strings go in the "code" field of each onNotifyPayResp event. PENDING is used where
     * the channel reports the outcome as not yet final.
     */
    public static final String PAY_STATUS_SUCCESS = "SUCCESS";
    public static final String PAY_STATUS_FAILED = "FAILED";
    public static final String PAY_STATUS_CANCEL = "CANCEL";
    public static final String PAY_STATUS_PENDING = "PENDING";

    /**
     * Used for both the hasListeners check and notifyListeners. Web code must listen under this
     * exact name to receive payment outcomes.
     */
    public static final String EVENT_NAME_ON_NOTIFY_PAY_RESP = "onNotifyPayResp";

    private final Object locker = new Object();

    public RBPayPlugin() {
    }

    @Override
    public void load() {
        super.load();
    }

    /**
     * Every branch resolves rather than rejects the call. It resolves code 0 with msg when the
     * channel can be used on this device, and code 1 otherwise.
     */
    @PluginMethod
    public void isSupport(PluginCall call) {
        Timber.tag(TAG).d("isSupport");
        JSObject retObj = new JSObject();

        JSObject data = call.getData();
        // Without a data object the answer is code 1 with no msg field, unlike the other failures.
        if (data == null) {
            retObj.put(KEY_CODE, 1);
            call.resolve(retObj);
            return;
        }

        String channel = data.getString("channel", null);
        if (channel == null || TextUtils.isEmpty(channel)) {
            // 支付参数 channel 缺失
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "支付参数 channel 缺失");
            call.resolve(retObj);
            return;
        }

        // For both WeChat channel names, support only means the SDK reports the WeChat app as
        // installed.
        if (channel.equals("wechat_pay_sp_app") || channel.equals("wechat_pay_app")) {
            try {
                // This instance is built only to query installation. It is not registered here,
                // unlike in payWechatApp.
                IWXAPI wxApi = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID", true);
                boolean supportApi = wxApi.isWXAppInstalled();
                if (!supportApi) {
                    retObj.put(KEY_CODE, 1);
                    retObj.put("msg", "微信未安装");
                    call.resolve(retObj);
                    return;
                }
                else {
                    retObj.put(KEY_CODE, 0);
                    retObj.put("msg", "支持");
                    call.resolve(retObj);
                    return;
                }
            }
            catch (Exception ex) {
                // Any SDK exception is answered exactly as a missing app would be.
                Timber.tag(TAG).e(ex);
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "微信未安装");
                call.resolve(retObj);
                return;
            }
        }
        else if (channel.equals("alipay_pay_sp_app") || channel.equals("alipay_pay_app")) {
            // Alipay channels are recognised but always reported unsupported, matching
            // payAlipayApp, which never starts a payment.
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "支付通道不支持");
            call.resolve(retObj);
            return;
        }
        else if (channel.equals("ccb_native")) {
            try {
                // getPackageInfo throws when the package is not installed, so reaching the next
                // line means the app is present; the returned info is not used. The catch also
                // covers any other failure, such as a null activity.
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo("com.chinamworld.main", 0);
                retObj.put(KEY_CODE, 0);
                retObj.put("msg", "支持");
                call.resolve(retObj);
                return;
            }
            catch (Exception ex) {
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "不支持");
                call.resolve(retObj);
                return;
            }
        }

        // Reached only by channel strings that match no branch above, since every branch returns.
        retObj.put(KEY_CODE, 1);
        retObj.put("msg", "支付通道不支持");
        call.resolve(retObj);
    }

    /**
     * Checks channel and channelCredential, then delegates. On the success path the delegate
     * resolves the call once the request is handed to the SDK. The payment outcome arrives later
     * as an onNotifyPayResp event.
     */
    @PluginMethod
    public void pay(PluginCall call) {
        Timber.tag(TAG).d("pay");
        Timber.tag(TAG).d(call.toString());
        JSObject retObj = new JSObject();

        JSObject sourceObject = call.getData();
        if (sourceObject == null) {
            retObj.put(KEY_CODE, 1);
            call.resolve(retObj);
            return;
        }
        Timber.tag(TAG).d("data=[%s]", sourceObject.toString());

        String channel = sourceObject.getString("channel", null);
        if (channel == null || TextUtils.isEmpty(channel)) {
            // 支付参数 channel 缺失
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "支付参数 channel 缺失");
            call.resolve(retObj);
            return;
        }

        if (channel.equals("wechat_pay_sp_app") || channel.equals("wechat_pay_app")) {
            // Each supported channel needs a channelCredential object. It is passed on unchanged,
            // and the channel method checks its fields.
            JSObject channelCredential = sourceObject.getJSObject("channelCredential");
            if (channelCredential == null) {
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "支付参数 channelCredential 缺失");
                call.resolve(retObj);
                return;
            }

            this.payWechatApp(call, channelCredential);
        }
        else if (channel.equals("alipay_pay_sp_app") || channel.equals("alipay_pay_app")) {
            JSObject channelCredential = sourceObject.getJSObject("channelCredential");
            if (channelCredential == null) {
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "支付参数 channelCredential 缺失");
                call.resolve(retObj);
                return;
            }
            this.payAlipayApp(call, channelCredential);
        }
        else if (channel.equals("ccb_native")) {
            JSObject channelCredential = sourceObject.getJSObject("channelCredential");
            if (channelCredential == null) {
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "支付参数 channelCredential 缺失");
                call.resolve(retObj);
                return;
            }
            this.payCcbNative(call, channelCredential);
        }
        else {
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "支付通道不支持");
            call.resolve(retObj);
        }
    }

    /**
     * Builds a WeChat PayReq from seven string fields of channelCredential and sends it to the
     * WeChat app. Code 0 means only that the SDK accepted the request. The outcome arrives as a
     * WechatOpenSdkRespEvent, which onWechatPayResponse maps.
     */
    private void payWechatApp(PluginCall call, JSObject channelCredential) {
        Timber.tag(TAG).d("payWechatApp");

        JSObject retObj = new JSObject();

        try {
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID", true);

            boolean supportApi = wxApi.isWXAppInstalled();
            if (!supportApi) {
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "微信未安装");
                call.resolve(retObj);
                return;
            }

            // Registration happens after the install check and before sendReq, on every payment.
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            String appId = channelCredential.getString("appid", null);
            String partnerId = channelCredential.getString("partnerid", null);
            String prepayId = channelCredential.getString("prepayid", null);
            String packageValue = channelCredential.getString("package", null);
            String nonceStr = channelCredential.getString("noncestr", null);
            String timestamp = channelCredential.getString("timestamp", null);
            String sign = channelCredential.getString("sign", null);

            // If any one field is missing or empty, the request is refused with code 1 before
            // anything is sent.
            if (TextUtils.isEmpty(appId) ||
                    TextUtils.isEmpty(partnerId) ||
                    TextUtils.isEmpty(prepayId) ||
                    TextUtils.isEmpty(packageValue) ||
                    TextUtils.isEmpty(nonceStr) ||
                    TextUtils.isEmpty(timestamp) ||
                    TextUtils.isEmpty(sign)) {
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "支付通道参数 channelCredential 缺失");
                call.resolve(retObj);
                return;
            }

            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timestamp;
            request.sign = sign;

            // A false return means the SDK could not dispatch the request to the WeChat app, so no
            // payment screen appeared.
            boolean doReq = wxApi.sendReq(request);
            if (doReq) {
                retObj.put(KEY_CODE, 0);
                retObj.put("msg", "支付请求成功");
                call.resolve(retObj);
                return;
            }
            else {
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "微信支付本地接口请求失败");
                call.resolve(retObj);
                return;
            }
        }
        catch (Exception ex) {
            // Exceptions from the SDK or from reading fields end in code 1 with a generic message
            // instead of a rejection.
            Timber.tag(TAG).e(ex);
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "微信支付本地接口异常");
            call.resolve(retObj);
        }
    }

    /**
     * Resolves code 1 with a "not supported now" message and ignores channelCredential. Nothing
     * here runs AlipayPayRunnable.
     */
    private void payAlipayApp(PluginCall call, JSObject channelCredential) {
        Timber.tag(TAG).d("payAlipayApp");

        JSObject retObj = new JSObject();

        retObj.put(KEY_CODE, 1);
        retObj.put("msg", "当前不支持");
        call.resolve(retObj);
        }

    /**
     * Opens the bank SDK's web view on the given url. The SDK's result string is re-posted as a
     * sticky CcbNativeRespEvent, which onCcbNativePayResponse turns into a status.
     */
    private void payCcbNative(PluginCall call, JSObject channelCredential) {
        Timber.tag(TAG).d("payCcbNative");

        JSObject retObj = new JSObject();

        // Only the url field is used. An empty or missing url fails with code 1 before the
        // listener is set or any activity starts.
        String subUrl = channelCredential.getString("url", null);
        if (TextUtils.isEmpty(subUrl)) {
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "支付通道参数 channelCredential url 缺失");
            call.resolve(retObj);
            return;
        }

        // The callback is set through a static method of SDKWebViewActivity before the activity
        // starts, so the result has a receiver once the web view reports back.
        SDKWebViewActivity.setListener(new PayResultCallback() {

            @Override
            public void getSDKResult(String s) {
                CcbNativeRespEvent ev = new CcbNativeRespEvent();
                ev.setResult(s);
                EventBus.getDefault().postSticky(ev);
            }
        });


        // The intent gets its extras here, but its target class is set on the main thread, where
        // the current activity is read.
        final Intent intent = new Intent();
        intent.putExtra("versionflag", "1");
        intent.putExtra("url", subUrl);

        // Starting the activity is posted to the main looper, and the call is resolved from there
        // after launch.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) {
                    intent.setClass(activity, SDKWebViewActivity.class);
                    activity.startActivity(intent);
                    // Code 0 here means the web view was launched, not that payment completed.
                    retObj.put(KEY_CODE, 0);
                    retObj.put("msg", "支付请求成功");
                    call.resolve(retObj);
                }
            }
        });
    }

    /**
     * Maps the WeChat errCode to a status: 0 gives SUCCESS, -2 gives CANCEL, and every other
     * value, listed or not, gives FAILED. The number is forwarded as channelRawCode, with no
     * message.
     */
    @SuppressWarnings("unused")
    public void onWechatPayResponse(WechatOpenSdkRespEvent wechatPayRespEvent) {
        Timber.tag(TAG).d("onWechatPayResponse");
        switch (wechatPayRespEvent.getErrCode()) {
            case 0:
                // 成功
                onPayResp(PAY_STATUS_SUCCESS, String.valueOf(wechatPayRespEvent.getErrCode()), null);
                break;
            case -5:
                // 错误
                onPayResp(PAY_STATUS_FAILED, String.valueOf(wechatPayRespEvent.getErrCode()), null);
                break;
            case -4:
                // 错误
                onPayResp(PAY_STATUS_FAILED, String.valueOf(wechatPayRespEvent.getErrCode()), null);
                break;
            case -3:
                // 错误
                onPayResp(PAY_STATUS_FAILED, String.valueOf(wechatPayRespEvent.getErrCode()), null);
                break;
            case -2:
                // 取消
                onPayResp(PAY_STATUS_CANCEL, String.valueOf(wechatPayRespEvent.getErrCode()), null);
                break;
            case -1:
                // 错误
                onPayResp(PAY_STATUS_FAILED, String.valueOf(wechatPayRespEvent.getErrCode()), null);
                break;
            default:
                // 错误
                onPayResp(PAY_STATUS_FAILED, String.valueOf(wechatPayRespEvent.getErrCode()), null);
                break;
        }
    }

    /**
     * Reads resultStatus and memo from the result map that AlipayPayRunnable posts. For example,
     * "8000" gives PENDING with memo as channelRawMsg, and any unlisted code gives FAILED.
     */
    @SuppressWarnings("unused")
    public void onAliPayPayResponse(AlipaySdkRespEvent aliPayRespEvent) {
        Timber.tag(TAG).d("onAliPayPayResponse");
        String resultStatus = aliPayRespEvent.getResult().getOrDefault("resultStatus", null);
        String memo = aliPayRespEvent.getResult().getOrDefault("memo", null);

        // 根据resultStatus判断支付的场景
        if (resultStatus != null) {
            if (resultStatus.equals("9000")) {
                // 支付成功
                onPayResp(PAY_STATUS_SUCCESS, resultStatus, memo);
            } else if (resultStatus.equals("8000")) {
                // 支付处理中
                onPayResp(PAY_STATUS_PENDING, resultStatus, memo);
            } else if (resultStatus.equals("4000")) {
                // 支付出错
                onPayResp(PAY_STATUS_FAILED, resultStatus, memo);
            } else if (resultStatus.equals("5000")) {
                // 重复请求
                onPayResp(PAY_STATUS_FAILED, resultStatus, memo);
            } else if (resultStatus.equals("6001")) {
                // 中途取消
                onPayResp(PAY_STATUS_CANCEL, resultStatus, memo);
            } else if (resultStatus.equals("6002")) {
                // 网络连接出错
                onPayResp(PAY_STATUS_FAILED, resultStatus, memo);
            } else if (resultStatus.equals("6004")) {
                // 支付结果未知，有可能已经支付成功，请查询商户订单列表中订单的支付状态
                onPayResp(PAY_STATUS_PENDING, resultStatus, memo);
            } else {
                // 其他支付错误
                onPayResp(PAY_STATUS_FAILED, resultStatus, memo);
            }
        } else {
            // A result without resultStatus counts as failed, with a null raw code.
            onPayResp(PAY_STATUS_FAILED, null, memo);
            return;
        }
    }

    /**
     * Starts from FAILED and upgrades to SUCCESS only when the result parses as JSON whose SUCCESS
     * field is "Y". For example, {"SUCCESS":"N"} or non-JSON text stays FAILED, and the parse
     * error is only logged.
     */
    @SuppressWarnings("unused")
    public void onCcbNativePayResponse(CcbNativeRespEvent ccbNativeRespEvent) {
        Timber.tag(TAG).d("onCcbNativePayResponse");
        // 建行返回的结果中 SUCCESS 为 Y 才是支付成功
        String status = PAY_STATUS_FAILED;
        try {
            if ("Y".equals(new JSONObject(ccbNativeRespEvent.getResult()).optString("SUCCESS"))) {
                status = PAY_STATUS_SUCCESS;
            }
        } catch (Exception ex) {
            Timber.tag(TAG).e(ex);
        }
        // The whole raw result string is sent as both channelRawCode and channelRawMsg.
        onPayResp(status, ccbNativeRespEvent.getResult(), ccbNativeRespEvent.getResult());
    }

    public void onPayResp(String status, String channelRawCode, String channelRawMsg) {
        Timber.tag(TAG).d("onPayResp");
        try {
            // When no onNotifyPayResp listener exists yet, the event is sent with retain set, so
            // Capacitor keeps it for the first listener to register. Otherwise it is delivered at
            // once without being kept.
            JSObject paramObj = new JSObject();
            paramObj.put("code", status);
            paramObj.put("channelRawCode", channelRawCode);
            paramObj.put("channelRawMsg", channelRawMsg);

            // 检查是否有对于这个事件的监听器
            if (hasListeners(EVENT_NAME_ON_NOTIFY_PAY_RESP)) {
                // 在这里调用方法
                notifyListeners(EVENT_NAME_ON_NOTIFY_PAY_RESP, paramObj, false);
            } else {
                // 如果事件尚未注册或者事件触发的事件较早，请保持事件
                notifyListeners(EVENT_NAME_ON_NOTIFY_PAY_RESP, paramObj, true);
            }
        } catch (Exception e) {
            // Failures are only logged; the caller gets no signal.
            Timber.tag(TAG).e(e);
            e.printStackTrace();
        }
    }

    /**
     * Creates a test order on the backend for the wechat_pay_sp_app channel. It blocks this thread
     * until the reply arrives or five seconds pass. It then resolves with channelData (the
     * response as JSON) or with the error type, code and message.
     */
    @PluginMethod
    public void testCreatePay(PluginCall call) {
        Timber.tag(TAG).d("pay");
        Timber.tag(TAG).d(call.toString());
        JSObject retObj = new JSObject();

        JSObject sourceObject = call.getData();
        if (sourceObject == null) {
            // 参数无效
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "参数无效");
            call.resolve(retObj);
            return;
        }
        Timber.tag(TAG).d(sourceObject.toString());

        String orderNo = sourceObject.getString("order_no", null);
        if (TextUtils.isEmpty(orderNo)) {
            // 参数无效
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "order_no 无效");
            call.resolve(retObj);
            Timber.tag(TAG).d("aaaa4");
            return;
        }

        int amount;
        try {
            // getInt throws JSONException when amount is missing or not convertible to int, and
            // the catch turns that into code 1.
            amount = sourceObject.getInt("amount");
        } catch (JSONException e) {
            // 参数无效
            e.printStackTrace();
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "amount 无效");
            call.resolve(retObj);
            return;
        }
        Timber.tag(TAG).d("aaaaaaaaaaaaaaaaa");

        // 保持调用存活
        call.setKeepAlive(true);
        // 只有成功和失败两种结果，等待回调
        CountDownLatch cdl = new CountDownLatch(1);
        // The subscriber writes its outcome into these holders before counting down. They are read
        // only after await returns, and the latch makes those writes visible here.
        AtomicBoolean ref4IsSuccess = new AtomicBoolean(false);
        AtomicReference<String> ref4ErrType = new AtomicReference<>(null);
        AtomicReference<String> ref4ErrCode = new AtomicReference<>(null);
        AtomicReference<String> ref4ErrMsg = new AtomicReference<>(null);
        AtomicReference<TestPayRsp> ref4SuccessRsp = new AtomicReference<>(null);

        TestPayReq body = new TestPayReq();
        body.setAppid("appid");
        // The order number sent has "A" appended, and the subject is "O" plus it. For example,
        // order_no "123" sends "123A" with subject "O123".
        body.setOrder_no(orderNo + "A");
        body.setChannel("wechat_pay_sp_app");
        body.setAmount(amount);
        body.setSubject("O" + orderNo);
        body.setClient_ip("203.0.113.1");

        // The two strings joined by a colon are Base64-encoded with NO_WRAP, so no line break ends
        // up in the Basic header.
        String plain = String.format("%s:%s", "key", "secret");
        String authorization = String.format("Basic %s", Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

        // The request runs on the IO scheduler and its callbacks on the main thread. Because this
        // method then waits on the latch, it must not itself run on the main thread.
        Disposable disposable = RBApp.API.getService().TestPay(authorization.trim(), body)
                .compose(observable ->
                        observable
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()))
                .subscribe(rsp -> {
                    Timber.tag(TAG).d("callback tid=%d,tname=%s", Thread.currentThread().getId(), Thread.currentThread().getName());
                    // 请求成功
                    if (rsp.isSuccessful() && rsp.body() != null) {
                        // Only a successful HTTP status with a non-null body counts as success.
                        ref4SuccessRsp.set(rsp.body());
                        ref4IsSuccess.set(true);
                        cdl.countDown();
                    } else {
                        Timber.tag(TAG).d("code=%s", rsp.code());
                        // The error body is parsed as the same TestPayRsp type. A null error body
                        // leaves all error fields null.
                        TestPayRsp err = rsp.errorBody() == null ? null : new Gson().fromJson(rsp.errorBody().charStream(), TestPayRsp.class);
                        if (err != null) {
                            ref4ErrType.set(err.getType());
                            ref4ErrCode.set(err.getCode());
                            ref4ErrMsg.set(err.getMessage());
                            Timber.tag(TAG).d("errType=%s,errCode=%s,errMsg=%s", ref4ErrType.get(), ref4ErrCode.get(), ref4ErrMsg.get());
                        }
                        cdl.countDown();
                        return;
                    }

                }, error -> {
                    Timber.tag(TAG).e(error, "CommonAccountRefreshAccessToken ex!");
                    // Transport or parsing errors also count down, leaving ref4IsSuccess false, so
                    // the reply carries null error fields.
                    cdl.countDown();
                });

        // 结果在本次调用中返回，不再保持调用
        call.setKeepAlive(false);
        // await returns false after five seconds with no count-down, giving msg "timeout". An
        // interrupt gets the same answer.
        try {
            // 最多等待5秒
            if (!cdl.await(5, TimeUnit.SECONDS)) {
                Timber.tag(TAG).e("cdl timeout 2!");
                // 内部错误，超时
                retObj.put(KEY_CODE, 1);
                retObj.put("msg", "timeout");
                call.resolve(retObj);
                return;
            }
        } catch (InterruptedException ex) {
            Timber.tag(TAG).e(ex, "cdl timeout 1!");
            // 内部错误，超时
            retObj.put(KEY_CODE, 1);
            retObj.put("msg", "timeout");
            call.resolve(retObj);
            return;
        }

        // 强制取消请求，即使已经成功了，也要释放
        if (!disposable.isDisposed()) {
            // Disposing stops a request still in flight and releases the subscription.
            disposable.dispose();
        }

        if (ref4IsSuccess.get()) {
            retObj.put("code", 0);
            // The response is serialised with Gson and reparsed into a JSONObject so it can nest
            // in the reply. If reparsing fails, jsonObject stays null.
            String sourceJson = new Gson().toJson(ref4SuccessRsp.get());
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(sourceJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            retObj.put("channelData", jsonObject);
            call.resolve(retObj);
            return;
        } else {
            retObj.put(KEY_CODE, 1);
            retObj.put("channelErrType", ref4ErrType.get());
            retObj.put("channelErrCode", ref4ErrCode.get());
            retObj.put("channelErrMsg", ref4ErrMsg.get());
            call.resolve(retObj);
            return;
        }
    }
}
