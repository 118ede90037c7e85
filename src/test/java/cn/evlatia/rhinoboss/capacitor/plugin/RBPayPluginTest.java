/*
 * Exercises RBPay's isSupport, pay and testCreatePay through the page bridge, first with no
 * payment app present and then with one package installed. Each phone.js call returns the scripts
 * that reached the page. reply takes the first of them as the answer to the call, and events
 * collects the onNotifyPayResp messages that arrive through the listener registered in signIn.
 * That is how a pay result can be checked in the same batch as the call's immediate answer.
 */
package cn.evlatia.rhinoboss.capacitor.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import host.Phone;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 14: the web page asks RBPay per channel whether it can pay, pays, and has the payment gateway's test server
 * (its stand-in) create a charge. WeChat and Alipay answer as they do with no app of theirs on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class RBPayPluginTest {
    @Rule
    public final Phone phone = new Phone();

    @Before
    public void signIn() {
        phone.signIn("13800000000", "secret123");
        // Registering the listener before each test lets pay results reach the page as addListener
        // messages, which events picks out.
        phone.js("RBPay.addListener", "{\"eventName\":\"onNotifyPayResp\"}");
    }

    @Test
    public void isSupportPayAndTestCreatePayAnswerPerChannel() throws Exception {
        // Each pair is a channel and its expected code and msg joined into one string: "1微信未安装"
        // means code 1 with that msg.
        String[][] support = {{"wechat_pay_app", "1微信未安装"}, {"wechat_pay_sp_app", "1微信未安装"},
                {"alipay_pay_app", "1支付通道不支持"}, {"alipay_pay_sp_app", "1支付通道不支持"},
                {"ccb_native", "1不支持"}, {"unionpay", "1支付通道不支持"}};
        for (String[] c : support) {
            JSONObject reply = reply(phone.js("RBPay.isSupport", "{\"channel\":\"" + c[0] + "\"}"));
            // The channel name is the assertion message, so a failure names the channel that
            // answered wrongly.
            assertEquals(c[0], c[1], reply.getInt("code") + reply.getString("msg"));
        }
        // Once a package named com.chinamworld.main is installed, ccb_native reports code 0
        // instead of 1.
        PackageInfo ccbApp = new PackageInfo();
        ccbApp.packageName = "com.chinamworld.main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ccbApp);
        assertEquals(0, reply(phone.js("RBPay.isSupport", "{\"channel\":\"ccb_native\"}")).getInt("code"));

        // A complete credential object for the wechat_pay_sp_app channel. It is still refused with
        // the not-installed msg.
        String wechat = "{\"appid\":\"a\",\"partnerid\":\"p\",\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        assertEquals("微信未安装", reply(pay("wechat_pay_sp_app", wechat)).getString("msg"));
        assertEquals("当前不支持", reply(pay("alipay_pay_app", "{\"orderInfo\":\"x\"}")).getString("msg"));
        assertEquals("支付通道不支持", reply(pay("unionpay", "{}")).getString("msg"));
        assertEquals("支付参数 channelCredential 缺失", reply(phone.js("RBPay.pay", "{\"channel\":\"ccb_native\"}")).getString("msg"));
        // The bank's page (its stand-in) closes unpaid: the call is answered, then the result reaches the page.
        List<String> ccb = pay("ccb_native", "{\"url\":\"https://bank.example/pay/1\"}");
        // reply reads only the first script, so calling it twice on the same list gives the same
        // answer both times.
        assertEquals("0支付请求成功", reply(ccb).getInt("code") + reply(ccb).getString("msg"));
        // The FAILED result comes as a separate listener message in the same batch, after the
        // immediate answer.
        assertEquals(List.of("FAILED"), events(ccb));

        // The created charge echoes the amount and comes back unpaid, with a credential holding a
        // prepayid. Its order_no gains a trailing A, so 1001 becomes 1001A.
        JSONObject created = reply(phone.js("RBPay.testCreatePay", "{\"order_no\":\"1001\",\"amount\":100}"));
        JSONObject charge = created.getJSONObject("channelData");
        assertEquals(0, created.getInt("code"));
        assertEquals("1001A", charge.getString("order_no"));
        assertEquals(100, charge.getInt("amount"));
        assertEquals("unpaid", charge.getString("status"));
        assertTrue(charge.getJSONObject("credential").has("prepayid"));
        // An amount of 0 is refused with code 1, and the gateway's error type and code are passed
        // through to the page.
        List<String> page = phone.js("RBPay.testCreatePay", "{\"order_no\":\"1002\",\"amount\":0}");
        JSONObject refused = reply(page);
        assertEquals(1, refused.getInt("code"));
        assertEquals("invalid_request_error", refused.getString("channelErrType"));
        assertEquals("parameter_invalid", refused.getString("channelErrCode"));
        assertFalse(Phone.message(page.get(0)).getBoolean("save")); // the bridge keeps no call
    }

    private List<String> pay(String channel, String credential) {
        // The credential is spliced in as raw JSON, not quoted, so callers must pass a JSON object
        // literal.
        return phone.js("RBPay.pay", "{\"channel\":\"" + channel + "\",\"channelCredential\":" + credential + "}");
    }

    /** The answer to the page's call: the first message. */
    static JSONObject reply(List<String> page) throws Exception {
        // Reads the data of the first script only; any listener messages after it are left to
        // events.
        return Phone.message(page.get(0)).getJSONObject("data");
    }

    /** The codes of the onNotifyPayResp events, which reach the page through its addListener call. */
    static List<String> events(List<String> page) throws Exception {
        // Keeps the codes in arrival order, so a payment that reports twice would show both.
        List<String> codes = new ArrayList<>();
        for (String script : page) {
            JSONObject message = Phone.message(script);
            // The call's own answer is skipped because its methodName is not addListener.
            if (message.getString("methodName").equals("addListener")) {
                codes.add(message.getJSONObject("data").getString("code"));
            }
        }
        return codes;
    }
}
