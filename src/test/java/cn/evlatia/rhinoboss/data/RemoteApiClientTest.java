/*
 * Runs the app's RemoteApiClient against a Backend started on the port taken from
 * R.string.API_BASE_URI, so the client's base URI reaches it unchanged. setUp gives each test a
 * new backend and client, and tearDown stops the backend. register walks the sign-up path in
 * order. It fetches a captcha, sends an SMS code using the captcha code read from the backend,
 * then registers with the phone and password RSA-encrypted. The tests cover login and the JWT it
 * issues, token refresh, refused tokens, and a captcha that can be checked only once.
 */
package cn.evlatia.rhinoboss.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import backend.Backend;

import cn.evlatia.rhinoboss.R;
import cn.evlatia.rhinoboss.data.api.CommonAccountCaptchaRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountLoginReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountLoginRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountRefreshAccessTokenReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterRsp;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterSendSmsReq;
import cn.evlatia.rhinoboss.data.api.CommonAccountRegisterSendSmsRsp;
import cn.evlatia.rhinoboss.data.model.CommonAccountLoginRspData;
import cn.evlatia.rhinoboss.utils.RSAUtil;

import com.auth0.android.jwt.JWT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;

/**
 * The app's RemoteApiClient against the backend stand-in on the port of R.string.API_BASE_URI.
 * A plain Application keeps RBApp's start-up (push, location, crash reporting) out of this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class RemoteApiClientTest {
    private static final String PHONE = "13800000001";
    private static final String PASSWORD = "pw123456";

    private Backend backend;
    private RemoteApiClient client;
    private IRemoteApiService api;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        String baseUri = context.getString(R.string.API_BASE_URI);
        // Only the port is taken from the URI; the backend listens there for the length of one
        // test.
        backend = Backend.start(URI.create(baseUri).getPort());
        // The client gets device id test-device and version code 4554890, and is initialised
        // before its service is taken.
        client = new RemoteApiClient(context, "test-device", baseUri, false, 4554890);
        client.init();
        api = client.getService();
    }

    @After
    public void tearDown() {
        // Stopping the backend after each test frees the port for the next test's setUp.
        backend.stop();
    }

    private void register() {
        // Each step feeds the next: the captcha's codeId selects the captcha code the backend
        // gives out, and the SMS step's codeId selects the SMS code.
        String captchaId = api.CommonAccountCaptcha().blockingFirst().body().getData().getCodeId();
        String smsCodeId = api.CommonAccountRegisterSendSms(new CommonAccountRegisterSendSmsReq(
                captchaId, backend.captchaCode(captchaId), PHONE)).blockingFirst().body().getData().getCodeId();
        // Phone and password are sent RSA-encrypted with the public key, as login does below.
        CommonAccountRegisterRsp rsp = api.CommonAccountRegister(new CommonAccountRegisterReq(
                RSAUtil.RSAEncByPublic(PHONE), smsCodeId, backend.smsCode(smsCodeId),
                RSAUtil.RSAEncByPublic(PASSWORD), "Li", null, true, "mobile")).blockingFirst().body();
        // The backend's message is the assertion text, so a failed registration says why it
        // failed.
        assertTrue(rsp.getMessage(), rsp.isSuccess());
    }

    private CommonAccountLoginRsp login(String password) {
        // The phone and password go RSA-encrypted. The last two request fields are null, as the
        // login tests need none of them.
        return api.CommonAccountLogin(new CommonAccountLoginReq(
                RSAUtil.RSAEncByPublic(PHONE), RSAUtil.RSAEncByPublic(password), "mobile", null, null)).blockingFirst().body();
    }

    @Test
    public void registeredUserLogsInAndReadsUserInfoWithTheToken() {
        register();
        CommonAccountLoginRsp rsp = login(PASSWORD);

        assertTrue(rsp.isSuccess());
        CommonAccountLoginRspData data = rsp.getData();
        assertEquals(PHONE, data.getUserInfo().getUser().getLoginName());
        // The access token is a JWT whose subject is the user id as a string and whose expiry lies
        // in the future.
        JWT jwt = new JWT(data.getAccessToken());
        assertEquals(String.valueOf(data.getUserInfo().getUser().getId()), jwt.getSubject());
        assertTrue(jwt.getExpiresAt().getTime() > System.currentTimeMillis());

        // After setAccessToken the same service's getUserInfo call succeeds and returns the
        // registered phone as loginName.
        client.setAccessToken(data.getAccessToken());
        assertEquals(PHONE, api.CommonAccountGetUserInfo().blockingFirst().body().getData().getUser().getLoginName());
    }

    @Test
    public void wrongPasswordIsABusinessError() {
        register();
        CommonAccountLoginRsp rsp = login("not-the-password");

        assertFalse(rsp.isSuccess());
        // A wrong password is a business error: the HTTP call returns a body, isSuccess is false
        // and data is null.
        assertEquals("用户名或密码错误", rsp.getMessage());
        assertNull(rsp.getData());
    }

    @Test
    public void refreshTokenGivesAWorkingAccessTokenAndUnknownTokensAreRefused() {
        register();
        String refreshToken = login(PASSWORD).getData().getRefreshToken();

        // The refresh token from login is exchanged for a new access token, which then works for
        // getUserInfo.
        String accessToken = api.CommonAccountRefreshAccessToken(new CommonAccountRefreshAccessTokenReq(refreshToken))
                .blockingFirst().body().getData().getAccessToken();
        client.setAccessToken(accessToken);
        assertTrue(api.CommonAccountGetUserInfo().blockingFirst().body().isSuccess());

        // The app treats a non-2xx reply as an expired session and logs out.
        assertEquals(401, api.CommonAccountRefreshAccessToken(new CommonAccountRefreshAccessTokenReq("unknown")).blockingFirst().code());
        // With the token cleared, getUserInfo is refused with HTTP 401 as well, read from the
        // Retrofit Response code.
        client.setAccessToken(null);
        assertEquals(401, api.CommonAccountGetUserInfo().blockingFirst().code());
    }

    @Test
    public void wrongCaptchaStopsTheSmsAndTheCodeChecksOnlyOnce() {
        CommonAccountCaptchaRsp captcha = api.CommonAccountCaptcha().blockingFirst().body();
        String codeId = captcha.getData().getCodeId();
        // The correct captcha code is read before the wrong attempt, so the retry can use it.
        String rightCode = backend.captchaCode(codeId);

        CommonAccountRegisterSendSmsRsp wrong = api.CommonAccountRegisterSendSms(
                new CommonAccountRegisterSendSmsReq(codeId, "wrong", PHONE)).blockingFirst().body();
        assertFalse(wrong.isSuccess());
        assertEquals("图形验证码错误", wrong.getMessage());

        // Retrying with the right code still fails: the wrong attempt has already used up the
        // captcha.
        CommonAccountRegisterSendSmsRsp retried = api.CommonAccountRegisterSendSms(
                new CommonAccountRegisterSendSmsReq(codeId, rightCode, PHONE)).blockingFirst().body();
        assertFalse(retried.isSuccess());
    }
}
