/*
 * Declares the backend HTTP endpoints as Retrofit methods. Each one returns an RxJava Observable
 * of the full Retrofit Response, so callers can inspect status codes and headers as well as the
 * parsed body. Paths are relative to the client's base URL, except the test pay method, whose
 * absolute URL overrides the base. POST and PUT bodies pass through the Gson request converter,
 * which fills device fields on request types that extend the shared request base. GET methods
 * carry no body, so device identity reaches the server only through the headers the client adds.
 */
package cn.evlatia.rhinoboss.data;

import cn.evlatia.rhinoboss.data.api.CommonAccountCaptchaRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountChangePasswordReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountChangePasswordRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountForgotPasswordReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountForgotPasswordRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountForgotPasswordSendSmsReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountForgotPasswordSendSmsRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountGetUserInfoByQRCodeRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountGetUserInfoRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountGetUserQRCodeDataRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountLoginReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountLoginRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountLogoutReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountLogoutRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountRefreshAccessTokenReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountRefreshAccessTokenRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterSendSmsReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterSendSmsRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountSmsLoginReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountSmsLoginRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountSmsLoginSendSmsReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountSmsLoginSendSmsRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountUpdateUserInfoReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountUpdateUserInfoRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountUpdateUserJPushRegistrationIdReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountUpdateUserJPushRegistrationIdRsp;
import cn.evlatia.rhinoboss.data.api.CommonCheckUpdateRsp;
import cn.evlatia.rhinoboss.data.api.TasksTaskUploadLbsInfoPathReq;
import cn.evlatia.rhinoboss.data.api.TestPayReq;
import cn.evlatia.rhinoboss.data.api.TestPayRsp;
import cn.evlatia.rhinoboss.data.api.core.ApiResponseBase;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Implemented at runtime by Retrofit.create. The returned Observables are cold: the HTTP call
 * starts only when one is subscribed, and it runs on the IO scheduler set by the client's call
 * adapter factory.
 */
public interface IRemoteApiService {
    /*
     *  common
     */

    //common/update
    @GET("common/update/check")
    Observable<Response<CommonCheckUpdateRsp>> CommonCheckUpdate();

    //common/account
    @GET("common/account/captcha")
    Observable<Response<CommonAccountCaptchaRsp>> CommonAccountCaptcha();

    /**
     * Sent with the bearer token the client adds, so it acts on whatever account that token
     * belongs to.
     */
    @POST("common/account/changepassword")
    Observable<Response<CommonAccountChangePasswordRsp>> CommonAccountChangePassword(@Body CommonAccountChangePasswordReq req);

    /**
     * The request object is serialized by the Gson request converter, so device ID and version
     * code are filled in when its type extends the request base.
     */
    @POST("common/account/forgotpassword")
    Observable<Response<CommonAccountForgotPasswordRsp>> CommonAccountForgotPassword(@Body CommonAccountForgotPasswordReq req);

    /**
     * The nested path is resolved against the base URL, which Retrofit only accepts when the base
     * URL ends with a slash.
     */
    @POST("common/account/forgotpassword/sendsms")
    Observable<Response<CommonAccountForgotPasswordSendSmsRsp>> CommonAccountForgotPasswordSendSms(@Body CommonAccountForgotPasswordSendSmsReq req);

    /**
     * No parameters are sent; the only per-user data on this request are the Authorization,
     * DeviceID and DeviceAppVersionCode headers the client adds.
     */
    @GET("common/account/getuserinfo")
    Observable<Response<CommonAccountGetUserInfoRsp>> CommonAccountGetUserInfo();

    /**
     * The qrcode value is URL-encoded into the query string; Retrofit omits the parameter entirely
     * when the value is null.
     */
    @GET("common/account/getuserinfobyqrcode")
    Observable<Response<CommonAccountGetUserInfoByQRCodeRsp>> CommonAccountGetUserInfoByQRCode(@Query("qrcode") String qrcode);

    /**
     * Like the other bodiless GETs, this call depends only on the headers the client adds.
     */
    @GET("common/account/getuserqrcodedata")
    Observable<Response<CommonAccountGetUserQRCodeDataRsp>> CommonAccountGetUserQRCodeData();

    @POST("common/account/login")
    Observable<Response<CommonAccountLoginRsp>> CommonAccountLogin(@Body CommonAccountLoginReq req);

    @POST("common/account/logout")
    Observable<Response<CommonAccountLogoutRsp>> CommonAccountLogout(@Body CommonAccountLogoutReq req);

    /**
     * The one relative path the client's auth interceptor sends without an Authorization header.
     * It is matched by substring on the URL, so renaming this path changes that behaviour.
     */
    @POST("common/account/refreshaccesstoken")
    Observable<Response<CommonAccountRefreshAccessTokenRsp>> CommonAccountRefreshAccessToken(@Body CommonAccountRefreshAccessTokenReq req);

    @POST("common/account/register")
    Observable<Response<CommonAccountRegisterRsp>> CommonAccountRegister(@Body CommonAccountRegisterReq req);

    @POST("common/account/register/sendsms")
    Observable<Response<CommonAccountRegisterSendSmsRsp>> CommonAccountRegisterSendSms(@Body CommonAccountRegisterSendSmsReq req);

    /**
     * Uses the same Response wrapper as the other calls, so a non-2xx status reaches the
     * subscriber as a Response rather than as an error.
     */
    @POST("common/account/smslogin")
    Observable<Response<CommonAccountSmsLoginRsp>> CommonAccountSmsLogin(@Body CommonAccountSmsLoginReq req);

    @POST("common/account/smslogin/sendsms")
    Observable<Response<CommonAccountSmsLoginSendSmsRsp>> CommonAccountSmsLoginSendSms(@Body CommonAccountSmsLoginSendSmsReq req);

    /**
     * Sent as PUT rather than POST; the body still goes through the same Gson request converter.
     */
    @PUT("common/account/updateuserinfo")
    Observable<Response<CommonAccountUpdateUserInfoRsp>> CommonAccountUpdateUserInfo(@Body CommonAccountUpdateUserInfoReq req);

    /**
     * Retrofit sends the path exactly as written, including its mixed case.
     */
    @PUT("common/account/updateUserJPushRegistrationId")
    Observable<Response<CommonAccountUpdateUserJPushRegistrationIdRsp>> CommonAccountUpdateUserJPushRegistrationId(@Body CommonAccountUpdateUserJPushRegistrationIdReq req);


    //tasks
    @POST("tasks/task/UploadLbsInfo")
    Observable<Response<ApiResponseBase>> TasksTaskUploadLbsInfo(@Body TasksTaskUploadLbsInfoPathReq req);


    /**
     * test pay
     */
    @POST("https://pay-api-dev.example/api/v1/Charges")
    Observable<Response<TestPayRsp>> TestPay(@Header("Authorization") String authorization,
                                             @Body TestPayReq body);

}
