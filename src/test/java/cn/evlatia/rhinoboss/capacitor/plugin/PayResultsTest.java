package cn.evlatia.rhinoboss.capacitor.plugin;

import static cn.evlatia.rhinoboss.capacitor.plugin.RBPayPluginTest.events;
import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import cn.evlatia.rhinoboss.event.AlipaySdkRespEvent;
import cn.evlatia.rhinoboss.event.CcbNativeRespEvent;
import cn.evlatia.rhinoboss.ui.base.CapacitorActivityBase;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import host.Phone;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Job 14: a payment's result comes back from WeChat (WXPayEntryActivity), Alipay or CCB, is mapped and reaches
 * the page once as onNotifyPayResp. The test plays the pay apps and SDK callbacks that cannot be had here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PayResultsTest {
    @Rule
    public final Phone phone = new Phone();

    @Before
    public void signIn() {
        phone.signIn("13800000000", "secret123");
        phone.js("RBPay.addListener", "{\"eventName\":\"onNotifyPayResp\"}");
    }

    @Test
    public void eachPayResultReachesThePageOnce() throws Exception {
        assertEquals(List.of("SUCCESS"), events(wechatAnswers(0)));
        assertEquals(List.of("CANCEL"), events(wechatAnswers(-2)));
        assertEquals(List.of("FAILED"), events(wechatAnswers(-1)));

        assertEquals(List.of("SUCCESS"), events(post(ccb("{\"SUCCESS\":\"Y\",\"ORDERID\":\"1\"}"))));
        assertEquals(List.of("FAILED"), events(post(ccb("{\"SUCCESS\":\"N\"}"))));
        assertEquals(List.of("FAILED"), events(post(ccb("not json"))));

        // The served Alipay SDK, with no Alipay app, answers an error.
        Object plugin = ((CapacitorActivityBase) phone.current()).getBridge().getPlugin("RBPay").getInstance();
        Thread sdk = new Thread(new AlipayPayRunnable((RBPayPlugin) plugin, "app_id=1&biz_content={}"));
        sdk.start();
        for (int i = 0; i < 50 && sdk.isAlive(); i++) {
            phone.settle();
        }
        assertEquals(List.of("FAILED"), events(settled()));
        String[][] alipay = {{"9000", "SUCCESS"}, {"8000", "PENDING"}, {"6004", "PENDING"}, {"6001", "CANCEL"}, {"4000", "FAILED"}};
        for (String[] c : alipay) {
            AlipaySdkRespEvent event = new AlipaySdkRespEvent();
            event.setResult(Map.of("resultStatus", c[0], "memo", ""));
            assertEquals(c[0], List.of(c[1]), events(post(event)));
        }

        // Each return from WeChat registers the main screen again: only the newest result arrives, once.
        assertEquals(List.of("FAILED"), events(phone.js("RBPay.pay", "{\"channel\":\"ccb_native\",\"channelCredential\":{\"url\":\"u\"}}")));
        assertEquals(List.of("CANCEL"), events(wechatAnswers(-2)));
        assertEquals(List.of("SUCCESS"), events(wechatAnswers(0)));
    }

    private static CcbNativeRespEvent ccb(String result) {
        CcbNativeRespEvent event = new CcbNativeRespEvent();
        event.setResult(result);
        return event;
    }

    /** Posts a result as the pay SDK's callback does. */
    private List<String> post(Object event) {
        phone.page().clear();
        EventBus.getDefault().postSticky(event);
        return settled();
    }

    /** WeChat, as its app does, opens the app's WXPayEntryActivity with the payment's result. */
    private List<String> wechatAnswers(int errCode) {
        phone.page().clear();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.zgxnzg.rhinoboss";
        args.targetClassName = "com.zgxnzg.rhinoboss.wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return settled();
    }

    /** What reached the page once the app has run. */
    private List<String> settled() {
        phone.settle();
        List<String> page = new ArrayList<>(phone.page());
        phone.page().clear();
        return page;
    }
}
