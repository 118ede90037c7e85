/*
 * Stand-in for the CCB pay SDK's ccbgovpay.ccb.llbt.ccbpaylibrary.SDKWebViewActivity (not served),
 * the bank's payment page, started with the extras "versionflag" and "url". Billing: with no bank
 * to pay at, it closes at once and the order stays unpaid: it hands the listener the bank's result
 * JSON with SUCCESS "N" (not paid).
 */
package ccbgovpay.ccb.llbt.ccbpaylibrary;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import ccbgovpay.ccb.llbt.ccbpaylibrary.utils.PayResultCallback;

public class SDKWebViewActivity extends Activity {
    private static final String TAG = "SDKWebViewActivity";

    private static PayResultCallback sListener;

    public static void setListener(PayResultCallback listener) {
        sListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w(TAG, "CCB pay is not available here, nothing paid: " + getIntent().getStringExtra("url"));
        setResult(RESULT_CANCELED);
        if (sListener != null) {
            sListener.getSDKResult("{\"SUCCESS\":\"N\",\"ERRMSG\":\"未支付\"}");
        }
        finish();
    }
}
