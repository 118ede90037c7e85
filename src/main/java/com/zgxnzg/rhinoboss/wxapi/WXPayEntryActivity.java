package com.zgxnzg.rhinoboss.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.evlatia.rhinoboss.event.WechatOpenSdkRespEvent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * WeChat opens this activity (it must live in the application id's wxapi package) with the result
 * of a payment that RBPayPlugin started. The result goes out as a sticky WechatOpenSdkRespEvent,
 * which MainCapacitorActivity hands to the RBPay plugin, and the activity closes at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * The SDK calls onReq or onResp from handleIntent; an intent it cannot read closes the screen.
     */
    private void handleIntent(Intent intent) {
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        Timber.tag(TAG).d("onResp type=%d,errCode=%d", resp.getType(), resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WechatOpenSdkRespEvent event = new WechatOpenSdkRespEvent();
            event.setErrCode(resp.errCode);
            event.setErrStr(resp.errStr);
            event.setOpenId(resp.openId);
            event.setTransaction(resp.transaction);
            event.setType(resp.getType());
            EventBus.getDefault().postSticky(event);
        }
        finish();
    }
}
