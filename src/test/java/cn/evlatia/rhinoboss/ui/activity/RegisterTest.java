package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import cn.evlatia.rhinoboss.app.RBAppCache;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 7: register: a taken phone is refused; captcha, SMS code and the form register a new one and log it in;
 * without a network the form stays usable. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RegisterTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void newPhoneRegistersAndOpensTheMainScreen() {
        Backend backend = phone.backend();
        backend.addUser("13800000000", "secret123", "Wang");
        phone.launch();
        phone.click("btn_agree");
        phone.click("跳过");
        phone.click("注册账号");
        assertTrue(phone.current() instanceof RegActivity);
        phone.type("et_login_phone", "13800000000");
        sendCode(backend);
        assertEquals("该手机号已注册", phone.shown("snackbar_text"));

        phone.type("et_login_phone", "13900000000");
        assertFalse(phone.view("btn_reg").isEnabled());
        sendCode(backend);
        phone.type("et_sms_verify_code", backend.lastSmsCode());
        phone.type("et_name", "小王");
        phone.type("et_login_password", "pass1234");
        phone.type("et_login_password2", "pass1234");
        phone.click("btn_reg");
        assertTrue(phone.current() instanceof MainCapacitorActivity);
        assertEquals("小王", backend.user("13900000000").name);
        assertEquals("13900000000", RBAppCache.getUserInfoModel(phone.current()).getUser().getLoginName());

        // Offline: the SMS request and the registration fail as a lost connection does, and the form is usable again.
        phone.js("RBApp.logout", "{}");
        phone.click("注册账号");
        phone.type("et_login_phone", "13700000000");
        SmsLoginTest.sendCodeOffline(phone, backend);
        phone.type("et_sms_verify_code", "123456");
        phone.type("et_name", "小李");
        phone.type("et_login_password", "pass1234");
        phone.type("et_login_password2", "pass1234");
        phone.click("btn_reg");
        assertEquals("注册过程出现异常，请重试！", phone.shown("snackbar_text"));
        assertTrue(phone.view("btn_reg").isEnabled());
    }

    /** Taps 发送 and answers the captcha dialog with what its picture shows. */
    private void sendCode(Backend backend) {
        phone.click("text_input_end_icon");
        phone.type("et_user_input", backend.lastCaptchaCode());
        phone.click("btn_ok");
    }
}
