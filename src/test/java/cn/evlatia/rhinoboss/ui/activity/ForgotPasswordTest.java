package cn.evlatia.rhinoboss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.Backend;

import host.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 8: reset a forgotten password, back to login, where the new password works and the old one does not;
 * without a network the form stays usable. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ForgotPasswordTest {
    @Rule
    public final Phone phone = new Phone();

    @Test
    public void newPasswordWorksAndTheOldOneNoLonger() {
        Backend backend = phone.backend();
        backend.addUser("13800000000", "secret123", "Wang");
        phone.launch();
        phone.click("btn_agree");
        phone.click("跳过");
        phone.click("忘记密码？");
        assertTrue(phone.current() instanceof ForgotPasswordActivity);
        phone.type("et_login_phone", "13800000000");
        phone.click("text_input_end_icon");
        phone.type("et_user_input", backend.lastCaptchaCode());
        phone.click("btn_ok");
        phone.type("et_sms_verify_code", backend.lastSmsCode());
        phone.type("et_login_password", "newpass9");
        phone.type("et_login_password2", "newpass9");
        phone.step("wait 3000"); // the sent message has gone
        phone.click("btn_submit_forget_password");
        assertEquals("重置密码成功，请登录！", phone.shown("snackbar_text"));
        phone.click("确定");

        assertTrue(phone.current() instanceof LoginActivity);
        phone.type("et_login_phone", "13800000000");
        phone.type("et_login_password", "secret123");
        phone.click("btn_login");
        assertEquals("用户名或密码错误", phone.shown("snackbar_text"));
        phone.type("et_login_password", "newpass9");
        phone.click("btn_login");
        assertTrue(phone.current() instanceof MainCapacitorActivity);

        // Offline: the SMS request and the reset fail as a lost connection does, and the form is usable again.
        phone.js("RBApp.logout", "{}");
        phone.click("忘记密码？");
        phone.type("et_login_phone", "13800000000");
        SmsLoginTest.sendCodeOffline(phone, backend);
        phone.type("et_sms_verify_code", "123456");
        phone.type("et_login_password", "newpass8");
        phone.type("et_login_password2", "newpass8");
        phone.click("btn_submit_forget_password");
        assertEquals("重置密码过程出现异常，请重试！", phone.shown("snackbar_text"));
        assertTrue(phone.view("btn_submit_forget_password").isEnabled());
    }
}
