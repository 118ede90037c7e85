package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import backend.Backend;

import cn.evlatia.rhinoboss.app.RBAppCache;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 6: SMS login: the phone formats as typed, the captcha dialog loads and reloads its picture and sends the
 * code; a wrong captcha or SMS code shows the server's message; the code from the log logs in; without a network
 * the form and the captcha dialog stay usable.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SmsLoginTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void codeFromTheLogLogsIn() {
        Backend backend = phone.backend();
        backend.addUser("13800000000", "secret123", "Wang");
        phone.launch();
        phone.click("btn_agree");
        phone.click("跳过");
        phone.click("短信验证码登录");
        phone.type("et_login_phone", "1380000000");
        assertEquals("138-0000-000", phone.shown("et_login_phone"));
        assertEquals("手机号码无效！", phone.shown("textinput_error"));
        assertFalse(phone.view("et_sms_verify_code").isEnabled());
        phone.type("et_login_phone", "13800000000");
        assertEquals("138-0000-0000", phone.shown("et_login_phone"));
        assertNull(phone.shown("textinput_error"));

        phone.click("text_input_end_icon");
        ImageView picture = (ImageView) phone.view("iv_code");
        Drawable first = picture.getDrawable();
        assertNotNull(first);
        phone.click("iv_code");
        assertNotSame(first, picture.getDrawable());
        phone.type("et_user_input", "x");
        phone.click("btn_ok");
        assertEquals("图形验证码错误", phone.shown("snackbar_text"));

        sendCode(backend);
        assertEquals("短信验证码已发送！", phone.shown("snackbar_text"));
        phone.type("et_sms_verify_code", " ");
        assertFalse(phone.view("btn_login").isEnabled());
        phone.type("et_sms_verify_code", String.format("%06d", (Integer.parseInt(backend.lastSmsCode()) + 1) % 1000000));
        phone.click("btn_login");
        assertEquals("短信验证码错误", phone.shown("snackbar_text"));

        sendCode(backend);
        phone.type("et_sms_verify_code", backend.lastSmsCode());
        phone.click("btn_login");
        assertTrue(phone.current() instanceof MainCapacitorActivity);
        assertEquals("13800000000", RBAppCache.getUserInfoModel(phone.current()).getUser().getLoginName());

        // Offline: the SMS request and the login fail as a lost connection does, and the form is usable again; a
        // captcha that cannot load leaves its picture tappable for another try.
        phone.js("RBApp.logout", "{}");
        phone.click("短信验证码登录");
        sendCodeOffline(phone, backend);
        phone.type("et_sms_verify_code", "123456");
        phone.click("btn_login");
        assertEquals("登录过程出现异常，请重试！", phone.shown("snackbar_text"));
        assertTrue(phone.view("btn_login").isEnabled());
        phone.click("text_input_end_icon");
        assertTrue(phone.view("iv_code").isEnabled());
        assertNull(phone.view("loading"));
    }

    /**
     * Taps 发送 and answers the captcha dialog, and the network goes before OK: the SMS request fails as a lost
     * connection does and the form is usable again. Waits until the message has gone, so that the next one shows.
     */
    static void sendCodeOffline(Phone phone, Backend backend) {
        phone.click("text_input_end_icon");
        phone.type("et_user_input", backend.lastCaptchaCode());
        backend.stop();
        phone.click("btn_ok");
        assertEquals("获取验证码过程出现异常，请重试！", phone.shown("snackbar_text"));
        assertTrue(phone.view("til_login_phone").isEnabled());
        phone.step("wait 3000");
    }

    /** Taps 发送 and answers the captcha dialog with what its picture shows. */
    private void sendCode(Backend backend) {
        phone.click("text_input_end_icon");
        phone.type("et_user_input", backend.lastCaptchaCode());
        phone.click("btn_ok");
    }
}
